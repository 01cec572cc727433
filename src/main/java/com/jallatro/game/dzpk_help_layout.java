/*
 * Builds a help panel made of a TabHost with seven tabs, one per title in help_tabtitle, each
 * showing a WebView. Init runs inflation, Set_Bitmap_Resource, placement into
 * gpl.mid_absolutelayout and listener setup, in that order. The panel starts hidden. old_index
 * holds the selected tab and ties the pieces together: show_select_tag highlights that tab and
 * then Show_Help loads its HTML from a string array resource. The tab-change listener first
 * restores the previous tab's look, then updates old_index and reselects. Show and Hide toggle
 * visibility along with the inherited show_flag. release clears tabs, listeners and references.
 */
package com.jallatro.game;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.GlobalCfg;

public class dzpk_help_layout extends  Mini_Layout implements View.OnClickListener
{
	TabHost tabHost;
	TabWidget tabwidget;
	/**
	 * The array length sets the number of tabs. Each entry also needs a matching case in
	 * Init_Inflate and Show_Help, plus an entry in R.array.dzpk_help_tabs.
	 */
	String[] help_tabtitle={"基本玩法","比牌规则","奖池分配","游戏流程" ,"游戏举例" ,"界面介绍","名词解释"};
	int old_index;
	int x,y;
	public int w;
	int h;
	/**
	 * x, y, w and h start at -1 and nothing in this class changes them. Set_Position does not
	 * store its arguments.
	 */
	public dzpk_help_layout() {
		Layout_Type=8;
		x=-1;
		y=-1;
		w=-1;
		h=-1;
	}
	/**
	 * Replaces the panel's layout params; it only works after Init_Inflate has created layout.
	 */
	public void Set_Position(int x,int y,int w,int h){
		AbsoluteLayout.LayoutParams alp=new AbsoluteLayout.LayoutParams(w, h,x,y);
		layout.setLayoutParams(alp);
	}
	public void Init() 
	{
		Init_Inflate();
		Set_Bitmap_Resource();
		Init_Locate();
		Set_Listener();
	}
	public void Init_Inflate()
	{
			// Depends on gpl.current_view being a ShowView whose activity is available; the same
			// cast is repeated wherever resources are needed.
			View inflate_view=View.inflate(((ShowView)gpl.current_view).activity, R.layout.dzpk_help_layout, null);
			layout=(LinearLayout)inflate_view.findViewById(R.id.dzpk_help_layout_linearlayout);
			((ImageView)inflate_view.findViewById(R.id.ImageView03)).setImageResource(R.raw.help_title);
			tabHost = (TabHost)inflate_view.findViewById(R.id.tabhost);
			// setup() is required on a TabHost found by id before tabs can be added.
			tabHost.setup();
			tabwidget= tabHost.getTabWidget();
			float size;
			LayoutInflater layout_tab1=LayoutInflater.from(((ShowView)gpl.current_view).activity);
			// The seven help layouts are inflated straight into the tab content container, so
			// their WebView ids can be found there and through inflate_view.
			layout_tab1.inflate(R.layout.ddzpk_help0,tabHost.getTabContentView(),true);
			layout_tab1.inflate(R.layout.ddzpk_help1,tabHost.getTabContentView(),true);
			layout_tab1.inflate(R.layout.ddzpk_help2,tabHost.getTabContentView(),true);
			layout_tab1.inflate(R.layout.ddzpk_help3,tabHost.getTabContentView(),true);
			layout_tab1.inflate(R.layout.ddzpk_help4,tabHost.getTabContentView(),true);
			layout_tab1.inflate(R.layout.ddzpk_help5,tabHost.getTabContentView(),true);
			layout_tab1.inflate(R.layout.ddzpk_help6,tabHost.getTabContentView(),true);
			for (int i = 0; i < help_tabtitle.length; i++)
			{
				// The tag is the tab index as a string, which lets onTabChanged turn it back into
				// an int with parseInt.
				TabHost.TabSpec tabspec=tabHost.newTabSpec("" + i);
				switch (i) {
				case 0:
					tabspec.setContent(R.id.ddzpk_help0_webview);
					((WebView)inflate_view.findViewById(R.id.ddzpk_help0_webview)).getSettings().setJavaScriptEnabled(true);
					((WebView)inflate_view.findViewById(R.id.ddzpk_help0_webview)).setBackgroundColor(Color.rgb(211, 237, 237));
					break;
				case 1:
					tabspec.setContent(R.id.ddzpk_help1_webview);
					((WebView)inflate_view.findViewById(R.id.ddzpk_help1_webview)).getSettings().setJavaScriptEnabled(true);
					((WebView)inflate_view.findViewById(R.id.ddzpk_help1_webview)).setBackgroundColor(Color.rgb(211, 237, 237));
					break;
				case 2:
					tabspec.setContent(R.id.ddzpk_help2_webview);
					((WebView)inflate_view.findViewById(R.id.ddzpk_help2_webview)).getSettings().setJavaScriptEnabled(true);
					((WebView)inflate_view.findViewById(R.id.ddzpk_help2_webview)).setBackgroundColor(Color.rgb(211, 237, 237));
					break;
				case 3:
					tabspec.setContent(R.id.ddzpk_help3_webview);
					((WebView)inflate_view.findViewById(R.id.ddzpk_help3_webview)).getSettings().setJavaScriptEnabled(true);
					((WebView)inflate_view.findViewById(R.id.ddzpk_help3_webview)).setBackgroundColor(Color.rgb(211, 237, 237));
					break;
				case 4:
					tabspec.setContent(R.id.ddzpk_help4_webview);
					((WebView)inflate_view.findViewById(R.id.ddzpk_help4_webview)).getSettings().setJavaScriptEnabled(true);
					((WebView)inflate_view.findViewById(R.id.ddzpk_help4_webview)).setBackgroundColor(Color.rgb(211, 237, 237));
					break;
				case 5:
					tabspec.setContent(R.id.ddzpk_help5_webview);
					((WebView)inflate_view.findViewById(R.id.ddzpk_help5_webview)).getSettings().setJavaScriptEnabled(true);
					((WebView)inflate_view.findViewById(R.id.ddzpk_help5_webview)).setBackgroundColor(Color.rgb(211, 237, 237));
					break;
				case 6:
					tabspec.setContent(R.id.ddzpk_help6_webview);
					((WebView)inflate_view.findViewById(R.id.ddzpk_help6_webview)).getSettings().setJavaScriptEnabled(true);
					((WebView)inflate_view.findViewById(R.id.ddzpk_help6_webview)).setBackgroundColor(Color.rgb(211, 237, 237));
					break;
				default:
					break;
				}
				// getChildAt(i) below is valid only because addTab has just created the i-th
				// indicator.
				tabspec.setIndicator(help_tabtitle[i]);
				tabHost.addTab(tabspec);
				tabwidget.getChildAt(i).setBackgroundDrawable(((ShowView)gpl.current_view).activity.getResources().getDrawable(R.raw.maxkuang_tabbg1));
				// The indicator's existing layout params are changed in place to fixed pixel sizes
				// of 107 by 50.
				tabwidget.getChildAt(i).getLayoutParams().width=107;
		    	tabwidget.getChildAt(i).getLayoutParams().height=50;
		    	TextView tv=(TextView)tabwidget.getChildAt(i).findViewById(android.R.id.title);
		    	// When the parsed size is not greater than zero, the text keeps its default size.
		    	size = GlobalCfg.parseFloat(((ShowView)gpl.current_view).activity.getResources().getString(R.string.dzpk_tab_font_size), -1);
		    	if(size>0)
		    		tv.setTextSize(size);
		    	// Two centred lines allow longer titles to wrap inside the fixed indicator size.
		    	tv.setSingleLine(false);
		    	tv.setLines(2);
		    	tv.setTextColor(Color.WHITE);
				tv.setGravity(Gravity.CENTER);
			}
			// Selects the tab that is current after all are added and loads its content straight
			// away.
			old_index=tabHost.getCurrentTab();
			show_select_tag();
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			   public void onTabChanged(String tabId)
			   {
				   // Resets the previously selected tab to the plain background and white text
				   // before the new one is highlighted.
				   tabwidget.getChildAt(old_index).setBackgroundDrawable(((ShowView)gpl.current_view).activity.getResources().getDrawable(R.raw.maxkuang_tabbg1));
				   ((TextView)tabwidget.getChildAt(old_index).findViewById(android.R.id.title)).setTextColor(Color.WHITE);
					// tabId is the tag from newTabSpec, for example "3", so index becomes 3.
					int index=Integer.parseInt(tabId);
					old_index=index;
				    show_select_tag();
			   }
			}); 
	}
	public void Init_Locate() {
	        gpl.mid_absolutelayout.addView(layout);	
	}
	/**
	 * Reloads the HTML for the selected tab each time it is chosen. helpStr must have at least as
	 * many entries as the selected index, and any failure is only printed, leaving that tab's
	 * WebView unchanged.
	 */
	protected void Show_Help() {
		String[] helpStr=((ShowView)gpl.current_view).activity.getResources().getStringArray(R.array.dzpk_help_tabs);
		switch (old_index) {
		case 0:
			// Finds the WebView under the content child at old_index and loads the string as HTML
			// with a blank base URL.
			try {
				((WebView)tabHost.getTabContentView().getChildAt(old_index).findViewById(R.id.ddzpk_help0_webview)).loadDataWithBaseURL("about:blank", helpStr[0], "text/html", "utf-8", "");
			} catch (Exception ex) {
				  ex.printStackTrace();
			}
			break;
		case 1:
			try {
				((WebView)tabHost.getTabContentView().getChildAt(old_index).findViewById(R.id.ddzpk_help1_webview)).loadDataWithBaseURL("about:blank", helpStr[1], "text/html", "utf-8", "");
			} catch (Exception ex) {
				  ex.printStackTrace();
			}
			break;
		case 2:
			try {
				((WebView)tabHost.getTabContentView().getChildAt(old_index).findViewById(R.id.ddzpk_help2_webview)).loadDataWithBaseURL("about:blank", helpStr[2], "text/html", "utf-8", "");
			} catch (Exception ex) {
				  ex.printStackTrace();
			}
			break;
		case 3:
			try {
				((WebView)tabHost.getTabContentView().getChildAt(old_index).findViewById(R.id.ddzpk_help3_webview)).loadDataWithBaseURL("about:blank", helpStr[3], "text/html", "utf-8", "");
			} catch (Exception ex) {
				  ex.printStackTrace();
			}
			break;
		case 4:
			try {
				((WebView)tabHost.getTabContentView().getChildAt(old_index).findViewById(R.id.ddzpk_help4_webview)).loadDataWithBaseURL("about:blank", helpStr[4], "text/html", "utf-8", "");
			} catch (Exception ex) {
				  ex.printStackTrace();
			}
			break;
		case 5:
			try {
				((WebView)tabHost.getTabContentView().getChildAt(old_index).findViewById(R.id.ddzpk_help5_webview)).loadDataWithBaseURL("about:blank", helpStr[5], "text/html", "utf-8", "");
			} catch (Exception ex) {
				  ex.printStackTrace();
			}
			break;
		case 6:
			try {
				((WebView)tabHost.getTabContentView().getChildAt(old_index).findViewById(R.id.ddzpk_help6_webview)).loadDataWithBaseURL("about:blank", helpStr[6], "text/html", "utf-8", "");
			} catch (Exception ex) {
				  ex.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Marks the tab at old_index as selected with the second background and black text, then loads
	 * its content.
	 */
	private void show_select_tag(){
		tabwidget.getChildAt(old_index).setBackgroundDrawable(((ShowView)gpl.current_view).activity.getResources().getDrawable(R.raw.maxkuang_tabbg2));
		((TextView)tabwidget.getChildAt(old_index).findViewById(android.R.id.title)).setTextColor(Color.BLACK);
		Show_Help();
	}
	public void Set_Listener() {
			// The panel stays hidden until Show is called.
			layout.setVisibility(View.INVISIBLE);
			// Registering a listener makes the layout clickable, even though onClick does nothing.
			layout.setOnClickListener(this);
	}
	public void onClick(View v) {
	}
	public void Show() {
		layout.setVisibility(View.VISIBLE);
		show_flag=true;
	}
	public void Hide() {
		layout.setVisibility(View.INVISIBLE);
		show_flag=false;
	}
	/**
	 * Each reference is null-checked before use, so a second call only reassigns nulls. After
	 * release, any call that touches layout or tabHost would fail until Init runs again.
	 */
	public void release() {
		if(tabHost!=null){
			tabHost.clearAllTabs();
			tabHost.setOnTabChangedListener(null);
		}
		tabHost=null;
		if(tabwidget!=null)
			tabwidget.removeAllViews();
		tabwidget=null;
		if(layout!=null)
			layout.setOnClickListener(null);
		layout=null;
	}
}
