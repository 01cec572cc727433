/*
 * Builds and runs a ranking panel: a tab host with one tab whose scroll list is filled from a
 * semicolon-separated record string. Init inflates the layout, sets up the tab, adds the panel to
 * the parent absolute layout and hides it. While the panel is shown, Get_GroupInf parses incoming
 * data into group_inf, marks it initialised and rebuilds the rows through Operate_GroupInf.
 * show_select_tag highlights the tab at old_index and keeps a progress bar visible until data has
 * arrived. Init must run before the other methods, because they use tabwidget, layout and
 * sv_linearlayout.
 */
package com.jallatro.game;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.GlobalCfg;

import java.util.Vector;

public class Game_Phb_Layout extends Mini_Layout implements View.OnClickListener
{
	
	TabHost tabHost;
	TabWidget tabwidget;
	/**
	 * Each index becomes that tab's id string, which onTabChanged parses back into an int, so ids
	 * stay 0..length-1.
	 */
	String tagtitle[]={"财富"};
	ScrollView sv;
	LinearLayout sv_linearlayout;
	ProgressBar pb1;
	
	int old_index;
	/**
	 * One row per record: [0] is the first field, [1] the displayed name, and [2] the third field
	 * converted by GameConfig.Get_Data_Chanage.
	 */
	String group_inf[][];
	/**
	 * Stays false until the first data arrives; show_select_tag uses it to choose between the
	 * progress bar and the list.
	 */
	boolean is_init;
	
	int x,y;
	public int w;
	int h;

	public Game_Phb_Layout()
	{
		Layout_Type=9;
		//指定是否进行了初始化工作
		is_init=false;
		
		x=-1;y=-1;w=-1;h=-1;

	}

	public void Get_GroupInf(String GMP)
	{
		// Data that arrives while the panel is hidden is dropped, and group_inf keeps its previous
		// rows.
		if(!this.show_flag){
			return;
		}
		
		// The first element is skipped. For example, "H;1,Ann,500;2,Bob,300" gives two rows. With
		// one element or fewer, nothing changes.
		Vector vect=GlobalCfg.SplitIntoVector(GMP,';');
		if(vect.size()>1){
			String[] data_fen_group = null;
			data_fen_group = new String[vect.size() - 1];
			for(int i=1;i<vect.size();i++){
				data_fen_group[i - 1] = (String)vect.elementAt(i);
			}
			
			String split_inf;
			group_inf=new String[data_fen_group.length][3];
			
			for(int i=0;i<data_fen_group.length;i++){
				split_inf=(String)data_fen_group[i];
				// Each record needs at least three comma fields, otherwise elementAt throws.
				Vector infv=GlobalCfg.SplitIntoVector(split_inf, ',');
				group_inf[i][0]=(String)infv.elementAt(0);
				group_inf[i][1]=(String)infv.elementAt(1);
				group_inf[i][2]=GameConfig.Get_Data_Chanage(GlobalCfg.parseInt((String)infv.elementAt(2)));
				Log.v("group_inf[" + (i + 1) + "]=", group_inf[i][0]+"|" + group_inf[i][1]+"|" + group_inf[i][2]);
			}
			
			// Set before show_select_tag so that the progress bar is hidden.
			is_init=true;
			show_select_tag();
			
			Operate_GroupInf();
		}
		
	}
	
	
	/**
	 * 根据收到的排行榜信息生成列表并显示
	 *
	 */
	private void Operate_GroupInf()
	{
		// Clears earlier rows, so repeated data replaces the list instead of appending to it.
		if(sv_linearlayout.getChildCount()>0){
			sv_linearlayout.removeAllViews();
		}
		  
		// TextMaxLen is measured once, from the first row's padded name, and reused for every name
		// cell and for the header. With no rows it stays 0.
		int TextMaxLen = 0;
		int nameLen = 14;
		LinearLayout title = new LinearLayout( ( (ShowView) gpl.current_view).activity );
		title.setGravity(Gravity.CENTER_VERTICAL);
		TextView mc = new TextView( ( (ShowView) gpl.current_view).activity );
		mc.setText("排  名");
		mc.setTextColor(Color.rgb(8, 19, 103));
		title.addView(mc);
		TextView name = new TextView( ( (ShowView) gpl.current_view).activity );
		name.setText("昵  称");
		name.setTextColor(Color.rgb(8, 19, 103));
		// 1 is horizontal centring.
		name.setGravity(1);
		title.addView(name);
		TextView money = new TextView( ( (ShowView) gpl.current_view).activity );
		money.setText("　　奥　 元　　");
		money.setTextColor(Color.rgb(8, 19, 103));
		title.addView(money);
		
		sv_linearlayout.addView(title);
		LinearLayout line = new LinearLayout( ( (ShowView) gpl.current_view).activity );
		line.setBackgroundResource(R.raw.line);
		sv_linearlayout.addView(line,new LinearLayout.LayoutParams(-1,-2));
				
		for(int i=0;i<group_inf.length;i++)
		{ 
			LinearLayout layout1 = new LinearLayout( ( (ShowView) gpl.current_view).activity );
			// 16 is vertical centring.
			layout1.setGravity(16);
			TextView numberText = new TextView( ( (ShowView) gpl.current_view).activity );
			numberText.setText("第" + (i + 1) + "名:　　");
			numberText.setTextColor(Color.rgb(8, 19, 103));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
			layout1.addView(numberText,lp);
			
			TextView nameText = new TextView( ( (ShowView) gpl.current_view).activity );
			String s="";
			 
			 // Names are cut to 14 characters and padded with full-width spaces up to 14. For
			 // example, a 5-character name gets 9 spaces, which keeps the measured width similar
			 // across rows.
			 if(group_inf[i][1].length()>nameLen)
			 {
				 s=group_inf[i][1].substring(0, nameLen);
			 }
			 else
			 {
				 s=group_inf[i][1];
			 }
			 int currentLen=s.length();
			 for(int j=currentLen;j<nameLen; j++)
				 s+="　";
			 
			 if(TextMaxLen==0)
			 {
				 Paint pnText=new Paint();
				 pnText.setTextSize(nameText.getTextSize());
				 float towLen=pnText.measureText(s) ;
			  	 TextMaxLen=(int)towLen;
			 }
			 
			 nameText.setWidth(TextMaxLen);
			 nameText.setText(s);
			 nameText.setTextColor(Color.rgb(8, 19, 103));
			 LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(-2, -2);
			  // 3 is left gravity.
			  lp1.gravity = 3;
			  nameText.setGravity(3);
			 layout1.addView(nameText,lp1);
			 
			 TextView mText = new TextView( ( (ShowView) gpl.current_view).activity );
			 mText.setTextColor(Color.rgb(8, 19, 103));
			 mText.setText(group_inf[i][2]);
			 LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-2, -2);
			  lp2.gravity = 3;
			  mText.setGravity(3);
				layout1.addView(mText,lp2);
			 
			 sv_linearlayout.addView(layout1,new LinearLayout.LayoutParams(-1,-2));
			 
			 Log.v("add["+i+"]=", group_inf[i][0]+"|" +group_inf[i][1] + "|" +group_inf[i][2]);
		}
		
		// Runs after the loop because TextMaxLen is only known once a row has been measured. This
		// aligns the header's name column with the rows.
		name.setWidth(TextMaxLen);
	}
	
	
	// 设置位置
	public void Set_Position(int x,int y,int width,int height)
	{	
		Log.v("top10","Set_Position");
		// AbsoluteLayout parameters are given in the order width, height, x, y.
		AbsoluteLayout.LayoutParams alp=new AbsoluteLayout.LayoutParams(width ,height ,x ,y);
		layout.setLayoutParams(alp);
	}	
	
	//初始化
	@Override
	public void Init()
	{	
		Log.v("top10","Init");
		
		// Order matters: inflating creates layout, Init_Locate adds it to the parent, and
		// Set_Listener then hides it.
		Init_Inflate();
		
		Set_Bitmap_Resource();
		
		Init_Locate();
		
		Set_Listener();
	}
	

	
	//加载布局
	@Override
	public void Init_Inflate()
	{
		View inflate_view = View.inflate( ( (ShowView) gpl.current_view).activity, R.layout.dzpk_help_layout, null);
		layout = (LinearLayout)inflate_view.findViewById(R.id.dzpk_help_layout_linearlayout);
		
		ImageView imageview= (ImageView)inflate_view.findViewById(R.id.ImageView03);
		imageview.setImageResource(R.raw.present_title);
		
		tabHost = (TabHost)inflate_view.findViewById(R.id.tabhost);
		
		tabHost.setup();
		
		tabwidget = tabHost.getTabWidget();
		
		LayoutInflater layout_tab1 = LayoutInflater.from(
				((ShowView)gpl.current_view).activity );

		// Attaching the content immediately lets the loop below find the scroll view, list and
		// progress bar by id.
		layout_tab1.inflate(R.layout.game_phb_layout1, tabHost.getTabContentView(), true);
		
		for ( int i=0;i<tagtitle.length;i++) {
			TabHost.TabSpec tabspec = tabHost.newTabSpec(""+i); 
           // 设置标签的内容
           switch(i)
           {
	        	case 0: 
	        		tabspec.setContent(R.id.all_wealth_LinearLayout); 
	       			 // Only tab 0 has a content case. Any added title would need its own case, or
	       			 // setContent is never called for it.
	       			 sv=(ScrollView)tabHost.getTabContentView().findViewById(R.id.all_wealth_ScrollView);
	       			 sv_linearlayout=(LinearLayout)tabHost.getTabContentView().findViewById(R.id.all_phb_ScrollView_LinearLayout);
	       			 pb1=(ProgressBar)tabHost.getTabContentView().findViewById(R.id.phb_layout1_ProgressBar);
	       			 break; 
           }
			
			tabspec.setIndicator(tagtitle[i]);  
			tabHost.addTab(tabspec);
     
			//设置标签背景
			tabwidget.getChildAt(i).setBackgroundDrawable( 
				( (ShowView) gpl.current_view).activity.getResources().getDrawable(R.raw.maxkuang_tabbg1) );
			 
			// Tab size is fixed in pixels.
			tabwidget.getChildAt(i).getLayoutParams().width=107;
			tabwidget.getChildAt(i).getLayoutParams().height=50;
			 
			 TextView tv = (TextView) tabwidget.getChildAt(i).findViewById(android.R.id.title);  
			 tv.setTextColor(Color.WHITE);
			 tv.setGravity(Gravity.CENTER); 
		        
		}
		
		// Highlights the starting tab and shows the progress bar, since is_init is still false
		// here.
		old_index=tabHost.getCurrentTab();
		show_select_tag();
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				int index=Integer.parseInt(tabId);
				// Restores the previous tab's normal background and white text before
				// show_select_tag highlights the new one.
				if(old_index!=index)
				{
				
					tabwidget.getChildAt(old_index).setBackgroundDrawable( 
						( (ShowView) gpl.current_view).activity.getResources() .getDrawable(R.raw.maxkuang_tabbg1) );
									 
					((TextView) tabwidget.getChildAt(old_index).findViewById(android.R.id.title)).setTextColor(Color.WHITE);			 
					old_index=index;
					show_select_tag();
				}
			}
		});
	
		
	}
		
	@Override
	public void Init_Locate()
	{
		gpl.mid_absolutelayout.addView(layout);
	}
	
	private void show_select_tag()
	{
		tabwidget.getChildAt(old_index).setBackgroundDrawable( 
				( (ShowView) gpl.current_view).activity.getResources().getDrawable(R.raw.maxkuang_tabbg2) );
							 
			((TextView) tabwidget.getChildAt(old_index).findViewById(android.R.id.title)).setTextColor(Color.BLACK);
			
		// 0 is VISIBLE and 8 is GONE. The bar shows until Get_GroupInf sets is_init.
		switch(old_index)
		{
			case 0:
				if(!is_init)
				{
					pb1.setVisibility(0);	
					pb1.setProgress(0);
				}
				else
				{
					pb1.setVisibility(8);	
				}
				break;
		}
			
	}
	
	//设置 Listener
	@Override
	public void Set_Listener()
	{
		// The panel starts hidden until Show is called.
		layout.setVisibility(android.view.View.INVISIBLE);
		layout.setOnClickListener(this);
	}
		
	//对应 OnClickListener
	@Override
	public void onClick(View v) {
	}
	
	
	//显示
	@Override
	public void Show()
	{
		layout.setVisibility(android.view.View.VISIBLE);
		// show_flag gates whether Get_GroupInf accepts data.
		show_flag=true;
	}
	
	//隐藏
	@Override
	public void Hide()
	{
		layout.setVisibility(android.view.View.INVISIBLE);
		show_flag=false;
	}
	
	/**
	 * 资源的释放
	 */
	public void release()
	{
		// The null checks make a second call harmless. After release, Init must run again before
		// the panel can be used.
		if(tabHost!=null)
		{
			tabHost.clearAllTabs();
			tabHost.setOnTabChangedListener(null);
		}
		
		tabHost=null;
		
		if(tabwidget!=null)
		{
			tabwidget.removeAllViews();
		}
		tabwidget=null;
		
		if(layout!=null)
		{
			layout.setOnClickListener(null);
		}
		layout=null;
	
		sv=null;
		sv_linearlayout=null;
	
		pb1=null;
	}
}
