/*
 * Builds a gift-picker panel. It reads gift groups from an XML asset, makes one tab per group, and
 * lays out each group's gifts in a grid of five per row inside the current tab. Touching a gift
 * stores its grid position in selectItemIdx. The send button then either shows a timed error in
 * the info text through fpHandler, or passes the chosen gift's money, animation and picture names
 * to presentEvent as a message. Tab ids, tab indices and list positions must stay aligned. Init
 * must run before Show, and release drops the views and references.
 */
package com.jallatro.game.dzpk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jallatro.game.Mini_Layout;
import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GlobalCfg;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class dzpk_present extends Mini_Layout implements View.OnClickListener,View.OnTouchListener
{
	ImageView ay_send;
	public Dzpk_Event presentEvent;
	
	String errorMsg=null;
	
	int money=0;
	
	TabHost tabHost;
	TabWidget tabwidget;
	
	int selectItemIdx;
	
	public void Set_Position(int x,int y,int w,int h)
	{
		AbsoluteLayout.LayoutParams alp=new AbsoluteLayout.LayoutParams(w, h, x, y);
		layout.setLayoutParams(alp);
	}
	
	@Override
	public void Init()
	{
		// Order matters: Set_Listener uses the layout that Init_Inflate sets and hides the panel.
		this.Init_Inflate();
		this.Init_Bitmap();
		this.Init_Locate();
		this.Set_Listener();
	}
	
	@Override
	public void Init_Inflate()
	{
		// Inflates into the middle absolute layout; the cast assumes current_view is a ShowView.
		View inflate_view=View.inflate(((ShowView)this.gpl.current_view).activity, R.layout.dzpk_present_layout, this.gpl.mid_absolutelayout);
		this.layout=(LinearLayout)inflate_view.findViewById(R.id.present_layout);
		this.ay_send=(ImageView)inflate_view.findViewById(R.id.present_send);
		this.game_zay_info=(TextView)inflate_view.findViewById(R.id.present_info);
		
		// The TabHost is looked up on the whole activity, and setup() must run before any tab is
		// added.
		tabHost=(TabHost)((ShowView)this.gpl.current_view).activity.findViewById(R.id.tabhost);
		tabHost.setup();
		tabwidget=tabHost.getTabWidget();
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
			@Override
			public void onTabChanged(String tabId)
			{
				// Each tab id is its group's list index written as a string, so parsing it gives
				// back the position in list.
				int index=Integer.parseInt(tabId);
				selectTab(index);
			}
		});
		
		init_tabs(((ShowView)this.gpl.current_view).activity);
		
		// With no tabs, list.get(0) in selectTab would fail, so the guard skips it; the explicit
		// selectTab(0) draws the first tab even if setting the current tab fires no change event.
		if(tabHost.getTabWidget().getChildCount()>0)
		{
			tabHost.setCurrentTab(1);
			tabHost.setCurrentTab(0);
			selectTab(0);
		}
	}
	
	public void init_tabs(Activity activity)
	{
		try
		{					
			// Any exception, such as a missing asset, is printed and leaves only the tabs built up
			// to that point.
			InputStream is=activity.getResources().getAssets().open("dzpk_present_conf.xml");
			list=this.readXML(is);
			for(int i=0;list!=null && i<list.size();i++)
			{	
				present_group p=list.get(i);
				TabHost.TabSpec tabspec=tabHost.newTabSpec(""+i);
				tabspec.setIndicator(p.name);
				
				View sv=View.inflate(((ShowView)this.gpl.current_view).activity, R.layout.dzpk_present_tab, tabHost.getTabContentView());
				// The content view needs a positive id, so it is taken from the clock plus the
				// index and negated if the int cast wrapped negative; for example, a cast giving
				// -5000 becomes 5000.
				int id=(int)System.currentTimeMillis()+i;
				if(id <0)
				{
					id=-id;
				}
				sv.setId(id);
				tabspec.setContent(sv.getId());
				tabHost.addTab(tabspec);
				
				
				tabwidget.getChildAt(i).setBackgroundDrawable(((ShowView)this.gpl.current_view).activity.getResources().getDrawable(R.raw.maxkuang_tabbg1));
				// Each tab has a fixed size in pixels: 107 wide and 50 high.
				tabwidget.getChildAt(i).getLayoutParams().width=107;
				tabwidget.getChildAt(i).getLayoutParams().height=50;
				
				TextView tv=((TextView)tabwidget.getChildAt(i).findViewById(android.R.id.title));
				// A missing or unparsable font-size string yields -1, which leaves the default
				// text size in place.
				float fontSize=GlobalCfg.parseFloat(((ShowView)this.gpl.current_view).activity.getResources().getString(R.string.dzpk_tab_font_size), -1);
				if(fontSize>0)
				{
					tv.setTextSize(fontSize);
				}
				tv.setTextColor(Color.WHITE);
				tv.setGravity(Gravity.CENTER);
			}			
		}
		catch(Exception ee)
		{ee.printStackTrace();}
	}
	
	public void selectTab(int idx)
	{
		// Changing tab clears the selection, so send reports an error until a gift in the new tab
		// is touched.
		selectItemIdx=-1;
		int i;
		for(i=0;i<tabHost.getTabWidget().getChildCount();i++)
		{
			tabwidget.getChildAt(i).setBackgroundDrawable(((ShowView)this.gpl.current_view).activity.getResources().getDrawable(R.raw.maxkuang_tabbg1));
			((TextView)tabwidget.getChildAt(i).findViewById(android.R.id.title)).setTextColor(Color.WHITE);
		}
		// The chosen tab gets the second background and black text, while the loop above reset all
		// the others.
		tabwidget.getChildAt(idx).setBackgroundDrawable(((ShowView)this.gpl.current_view).activity.getResources().getDrawable(R.raw.maxkuang_tabbg2));
		((TextView)tabwidget.getChildAt(idx).findViewById(android.R.id.title)).setTextColor(Color.BLACK);
		
		// The content is taken from the current tab, so idx is expected to be that tab, as it is
		// when called from the change listener.
		View sv=tabHost.getCurrentView();
		present_group p=list.get(idx);
		AbsoluteLayout asbLayout=(AbsoluteLayout)sv.findViewById(R.id.dzpk_selector_present_abs);
		asbLayout.removeAllViews();
		for(i=0;i<p.v.size();i++)
		{
			View present_one=View.inflate(((ShowView)this.gpl.current_view).activity, R.layout.dzpk_present_one, null);
			RelativeLayout rl=(RelativeLayout)present_one.findViewById(R.id.apresent_one);
			
			((ImageView)rl.getChildAt(0)).setBackgroundResource(BitmapManager.getResIDByName(((ShowView)gpl.current_view).activity, p.v.elementAt(i).picfile));
			((TextView)rl.getChildAt(1)).setText(p.v.elementAt(i).name);
			((TextView)rl.getChildAt(2)).setText(Html.fromHtml("<img src=\"dzpk_present_money_flag\"/>"+p.v.elementAt(i).money,imgGetter,null));
			
			// The first two entries of this array give each cell's width and height.
			int[] rect1=((ShowView)this.gpl.current_view).activity.getResources().getIntArray(R.array.dzpk_presentOne);
			int w=rect1[0];
			int h=rect1[1];
			// The grid has five cells per row; for example, gift 7 with w=100 and h=120 lands at
			// x=200, y=120.
			int x=(i%5)*w;
			int y=(i/5)*h;
			AbsoluteLayout.LayoutParams allp=new AbsoluteLayout.LayoutParams(w, h, x, y);
			asbLayout.addView(rl,allp);
			// A touch on any of the three children reaches onTouch, which finds the cell through
			// the child's parent.
			rl.getChildAt(0).setOnTouchListener(this);
			rl.getChildAt(1).setOnTouchListener(this);
			rl.getChildAt(2).setOnTouchListener(this);
		}
	}
	
	public void Init_Bitmap()
	{
	}
	
	@Override
	public void Init_Locate()
	{
	}
	
	@Override
	public void Set_Listener()
	{
		this.layout.setVisibility(View.INVISIBLE);
		this.layout.findViewById(R.id.present_send).setOnClickListener(this);
		// The panel's own click listener makes background clicks land here, and onClick then does
		// nothing for them.
		this.layout.setOnClickListener(this);
	}
	
	TextView game_zay_info;
	/**
	 * Message 1 shows errorMsg and message 2 clears the info text; the Handler runs on the looper
	 * of the thread that created it, so the sleeping thread in onClick can post to it.
	 */
	Handler fpHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				switch(msg.what)
				{
				case 1:
					if(game_zay_info!=null)
					{
						game_zay_info.setText(errorMsg);
						game_zay_info.invalidate();
					}
					break;
				case 2:
					if(game_zay_info!=null)
					{
						game_zay_info.setText("");
						game_zay_info.invalidate();
					}
					break;
				}
			}
			catch(Exception ee)	{}
		}
	};
	
	@Override
	public void onClick(View v)
	{
		if(v!=this.layout)
		{
			// Only the send button reaches this branch, because the panel itself is excluded
			// above.
			errorMsg=null;
			if(selectItemIdx<0)
			{
				errorMsg="\u60a8\u8fd8\u6ca1\u6709\u9009\u62e9\u793c\u7269.";
			}
			
			if(errorMsg!=null)
			{
				// A background thread shows the error, waits three seconds and then clears it, so
				// the sleep does not block the UI thread.
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							fpHandler.sendEmptyMessage(1);	
							Thread.sleep(3000);
							fpHandler.sendEmptyMessage(2);
						}
						catch(Exception ee){}
					}
				}).start();
			}
			else
			{
				// selectItemIdx indexes the current tab's group, because selectTab resets it on
				// every change.
				int tabIdx=tabHost.getCurrentTab();
				present_group pg=list.get(tabIdx);
				Present p=pg.v.elementAt(selectItemIdx);
				Message msg=new Message();
				msg.what=1;
				// The money value was already multiplied by presentLv in readXML, and it is sent
				// as a string.
				msg.getData().putString("money",""+p.money);
				msg.getData().putString("animfile", p.animfile);
				msg.getData().putString("picfile", p.picfile);
				presentEvent.doMessage(msg);
			}
		}
	}
	
	@Override
	public void Show()
	{
		this.layout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void Hide()
	{
		this.layout.setVisibility(View.INVISIBLE);
	}
	
	List<present_group> list;
	
	/**
	 * Resolves an img tag's source name to a drawable for the price label, bounded to its
	 * intrinsic size; any failure returns null.
	 */
	Html.ImageGetter imgGetter=new Html.ImageGetter()
	{

		@Override
		public Drawable getDrawable(String source)
		{
			Drawable d=null;
			try
			{
				int resId=BitmapManager.getResIDByName(((ShowView)gpl.current_view).activity, source);
				d=((ShowView)gpl.current_view).activity.getResources().getDrawable(((ShowView)gpl.current_view).activity.getImageID(resId));
				if(d!=null)
				{
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				}
			}
			catch(Exception e){}
			return d;
		}
	};
	
	@Override
	public boolean onTouch(View v,MotionEvent me)
	{
		int action=me.getAction();
		Log.v("dzpk_present", String.valueOf(action));
		// On finger up, the cell that is the touched child's parent gets the selector background
		// and its position becomes selectItemIdx, and every other cell loses its background.
		if(action==MotionEvent.ACTION_UP)
		{
			AbsoluteLayout asbLayout=(AbsoluteLayout)tabHost.getCurrentView().findViewById(R.id.dzpk_selector_present_abs);
			for(int i=0;i<asbLayout.getChildCount();i++)
			{
				if(asbLayout.getChildAt(i)==v.getParent())
				{
					asbLayout.getChildAt(i).setBackgroundResource(R.raw.dzpk_present_selector);
					selectItemIdx=i;
				}
				else
					asbLayout.getChildAt(i).setBackgroundDrawable(null);;
			}
			
			return false;
		}
		else
		{
			// Returning true for the down event keeps the gesture on this view, so the later up
			// event still arrives here.
			return true;
		}
	}
	
	public void Set_AoYuan(String s,int aoyuan)
	{
		// Only the amount is kept.
		money=aoyuan;
	}
	
	/**
	 * Returns the groups in document order, or null if setup or parsing throws; the stream is
	 * always closed.
	 */
	public List<present_group> readXML(InputStream inputStream) throws IOException 
	{
		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			
			int eventType=parser.getEventType();
			
			List<present_group> persons=new ArrayList<present_group>();
			present_group currentPersonGroup=null;
			Present present = null;
			while(eventType!=XmlPullParser.END_DOCUMENT) 
			{
				switch(eventType)
				{
					case XmlPullParser.START_DOCUMENT:
						persons=new ArrayList<present_group>();
						break;
					case XmlPullParser.START_TAG:
						String name=parser.getName();
						// A present tag matches in any letter case, but a group start tag must be
						// exactly lower case.
						if(name.equalsIgnoreCase("present"))
						{
							present = new Present();
							present.animfile=parser.getAttributeValue(null, "animfile");
							present.name=parser.getAttributeValue(null, "name");
							// A missing or non-numeric money attribute counts as 0; otherwise the
							// value is scaled, so "20" with presentLv 100 gives 2000.
							present.money=parseInt(parser.getAttributeValue(null, "money"),0)*GlobalCfg.presentLv;
							present.picfile=parser.getAttributeValue(null, "picfile");
						}
						else if(name.equals("group"))
						{
							currentPersonGroup = new present_group();
							currentPersonGroup.activity=((ShowView)gpl.current_view).activity;
							currentPersonGroup.name = parser.getAttributeValue(null, "name");
						}
					break;
					case XmlPullParser.END_TAG:
						// A group joins the result only at its end tag, and each present joins the
						// open group at its own end tag.
						if(parser.getName().equalsIgnoreCase("group") && currentPersonGroup!=null)
						{
							persons.add(currentPersonGroup);
							currentPersonGroup=null;
						}
						else if (parser.getName().equalsIgnoreCase("present") && present != null)
						{
							currentPersonGroup.v.add(present);
							present = null;
						}
						break;
				}
				// a parser error ends the document with what was read so far
				try
				{
					eventType=parser.next();
				}
				catch(Exception ee)
				{
					eventType=XmlPullParser.END_DOCUMENT;
				}
			}
			Log.v("readXML", ""+persons.size());
			if(persons.size()>0)
			{
				Log.v("readXML", ""+persons.get(0).v.size());
			}
			return persons;
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// An IOException from close is what the throws clause lets escape.
			inputStream.close();
		}
		return null;
	}
	
	/**
	 * Returns def when s is null or not a valid integer.
	 */
	public int parseInt(String s,int def)
	{
		try
		{
			def=Integer.parseInt(s);
		}
		catch(Exception ee){}
		return def;
	}
	public void release()
	{
		if(tabHost!=null)
		{
			AbsoluteLayout asbLayout=(AbsoluteLayout)tabHost.getCurrentView().findViewById(R.id.dzpk_selector_present_abs);
			asbLayout.removeAllViews();
			// The listener is removed before clearAllTabs, so tab removal cannot call selectTab on
			// cleared state.
			tabHost.setOnTabChangedListener(null);
			tabHost.clearAllTabs();
		}
		tabHost=null;
		if(tabwidget!=null)
		{
			tabwidget.removeAllViews();
		}
		tabwidget=null;
		presentEvent=null;
		errorMsg=null;
		game_zay_info=null;
		ay_send=null;
		if(list!=null)
		{
			// Walking from the end keeps remove(i) from shifting indices that have not been
			// visited yet.
			for(int i=list.size()-1;i>=0;i--)
			{
				list.get(i).release();
				list.remove(i);
			}
		}
		list=null;
		fpHandler=null;
		imgGetter=null;
		if(layout!=null)
		{
			layout.setOnClickListener(null);
			try
			{
				layout.findViewById(R.id.present_send).setOnClickListener(null);
			}catch(Exception e){}
		}
		layout=null;
	}
}
