/*
 * Holds the charge option views shown under root. doMessage handles action 129: type 0 builds one
 * ChargeType per listed entry from indexed parameters, and type 1 fills content and memo into the
 * entry with the matching id. Action 129 and action 11 both close the activity's progress dialog.
 */
package com.jallatro.town;

import android.view.ViewGroup;

import com.jallatro.u.GameMsgParser;

import java.util.Vector;

public class Charge {
	MainActivity activity;
	ViewGroup root;
	/**
	 * Holds the same ChargeType objects added to root, so getChargeType can find them by id.
	 */
	Vector<ChargeType> charges=new Vector<ChargeType>();
	public Charge(MainActivity activity,ViewGroup root){
		this.activity=activity;
		this.root=root;
	}
	
	public void doMessage(GameMsgParser message){
		if(message!=null){
			int action=message.getMgsAction();
			switch (action) {
			case 129:
				int type=message.getParameterInt("type");
				if(type==0){
					//获取充值分类
					int chargecount=message.getParameterInt("chargecount");
					// Parameters are suffixed with the index. With chargecount 2 it reads title0,
					// chargetype0 and chargeid0, then title1, chargetype1 and chargeid1.
					for(int i=0;i<chargecount;i++){
						String title=message.getParameter("title"+i);
						String ctype=message.getParameter("chargetype"+i);
						int id=message.getParameterInt("chargeid"+i);
						ChargeType ct = null;
						if(ctype.equals("web")){
							ct=new WebChargeType(activity);
						}else if(ctype.equals("sms")){
							ct=new SmsChargeType(activity);
						}else if(ctype.equals("memo")){
							ct=new MemoChargeType(activity);
						}else if(ctype.equals("91platform")){
							ct = new NDChargeType(activity);
						}
						// A chargetype other than web, sms, memo or 91platform leaves ct null, and
						// that entry is skipped.
						if(ct!=null){
							ct.setChargeId(id);
							ct.setTitle(title);
							charges.add(ct);
							root.addView(ct);
						}
					}
				}else if(type==1){
					//获取充值内容
					int chargeid=message.getParameterInt("chargeid");
					String content=message.getParameter("content");
					String memo=message.getParameter("memo");
					ChargeType ct=getChargeType(chargeid);
					// An unknown chargeid or empty content leaves every entry unchanged.
					if(ct!=null&&!content.equals("")){
						ct.setContent(content);
						ct.setAlert(memo);
					}
				}
				activity.closeProgressDialog();
				break;
			case 11:
				activity.closeProgressDialog();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Linear search that returns the first entry with this chargeId, or null if none matches. With
	 * duplicate ids the earliest added wins.
	 */
	public ChargeType getChargeType(int chargeid){
		for (ChargeType ct : charges) {
			if(ct.chargeId==chargeid){
				return ct;
			}
		}
		return null;
	}
}
