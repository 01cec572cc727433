/*
 * Draws one playing card as an image view and lets the player drag it or raise it. Init_CardSize
 * must run first: it loads the shared card pieces into static fields, and Get_CardBmp builds a
 * card bitmap from them. Set_Name parses a card code into Color and Index, Init_View draws the
 * face, and Init_Locate places the card in an AbsoluteLayout. The touch methods then move the card
 * or switch it between a resting and a raised position, and Is_Out checks the card's bottom edge
 * against the static Outline line.
 */
package com.jallatro.game.ddz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.jallatro.town.MainActivity;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GlobalCfg;

public class CardView extends ImageView 
{
	/**
	 * Static pieces shared by every card: card_num holds 2 rows of 13 number images, card_color 4
	 * suit marks and card_jacker 2 joker faces.
	 */
	public static Bitmap cardbg,
						 card_num[][],
						 card_color[],
						 card_jacker[];
	/**
	 * Screen line for Is_Out: a card whose bottom edge lies above it counts as out.
	 */
	public static int Outline;
	public static boolean init_flag = false;
	
	/**
	 * Zero means not yet known; Init_CardSize sets Card_W and Card_H from the background, and
	 * Get_Width/Get_Height fall back to the drawable.
	 */
	public static int Card_W = 0,
					  Card_H = 0,
					  Color_H = 0,
					  Num_H = 0;
	
	/**
	 * isPrePareToPassOut selects the raised position, MOVE marks a drag in progress, and OUT keeps
	 * the last Is_Out result taken in Press_Up.
	 */
	boolean isPrePareToPassOut = false,
			MOVE = false,
			OUT = false;
	/**
	 * Both stay -1 until Set_Name parses a valid code, and Init_View draws nothing while either is
	 * -1.
	 */
	public int Color = -1,
	           Index = -1;
	public boolean isJoker,
			       isBigJoker,
			       isSmallJoker;
	
	public static void Init_CardSize(MainActivity context)
	{
		// Runs only once per process, because the bitmaps live in static fields.
		if(!init_flag)
		{
			cardbg = BitmapManager.CreateBitmap(context, R.raw.cardbg);
			// A size that was set earlier is kept and not replaced by the background's size.
			if(Card_W == 0 || Card_H == 0)
			{
				Card_W = cardbg.getWidth();
				Card_H = cardbg.getHeight();
			}
			
			Bitmap bmp;
			int i,j;
			bmp = BitmapManager.CreateBitmap(context, R.raw.card_num);
			card_num = new Bitmap[2][13];
			// The number sheet holds two rows, so one row is half its height.
			Num_H = bmp.getHeight()/2;
			
			for(i = 0;i < 2;i++)
			{
				for(j = 0;j < 13;j++)
				{
					// Passes a 13 by 2 grid and the cell at column j, row i.
					card_num[i][j] = BitmapManager.Get_SmallBitmap(bmp, 13, 2, j, i);
				}
			}
			
			bmp = BitmapManager.CreateBitmap(context, R.raw.card_color);
			card_color = new Bitmap[4];
			Color_H = bmp.getHeight();
			for(i = 0;i < 4;i++)
			{
				card_color[i] = BitmapManager.Get_SmallBitmap(bmp, 4, 1, i, 0);
			}
			
			bmp = BitmapManager.CreateBitmap(context, R.raw.card_jocker);
			card_jacker = new Bitmap[2];
			for(i = 0;i < 2;i++)
			{
				card_jacker[i] = BitmapManager.Get_SmallBitmap(bmp, 2, 1, i, 0);
			}
			
			init_flag = true;
		}
	}
	
	
	String name;
	public static void Set_OutLine(int outline)
	{
		if(Outline !=outline )
		{
			Outline = outline;
		}
	}
	
	public void Set_Name(String CardStr)
	{
		isPrePareToPassOut = false;
		
		name = CardStr;
		analyse();
	}
	
	void analyse()
	{
		// A code is one color digit followed by the index; color 4 marks jokers, with "41" the big
		// joker and "40" the small one.
		this.isJoker = this.getName().startsWith("4");
		this.isBigJoker = this.getName().equals("41");
		this.isSmallJoker = this.getName().equals("40");
		try
		{
			String str_c = this.getName().substring(0,1);
			int s_c = Integer.parseInt(str_c);
			// Only one character is parsed, so only digits above 4 take the -1 branch; a null,
			// empty or non-digit name ends in the catch.
			Color =	(s_c < 0 || s_c > 4)?-1:s_c;
		}catch(Exception e)
		{
			Color = -1;
		}
		
		try
		{
			// Everything after the first character is the index, e.g. "312" gives Color 3 and
			// Index 12.
			String str_i = this.getName().substring(1);
			Index = Integer.parseInt(str_i);
		}catch(Exception e)
		{
			Index = -1;
		}
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public boolean equals(Object obj)
	{
		if(null == obj)
			return false;
		CardView card = (CardView)obj;
		// Two cards match on color and index only, not on name or position.
		return this.Color == card.Color && this.Index == card.Index;
	}
	
	public int compareTo(CardView card)
	{
		if(this.equals(card)) return 0;
		// Two different jokers: the big one ranks higher.
		if(this.isJoker && card.isJoker)
		{
			return this.isBigJoker?1:-1;
		}
		if(this.isJoker && !card.isJoker) return 1;
		if(!this.isJoker && card.isJoker) return -1;
		
		// Suits are ignored here, so the same index in different colors compares as 0.
		return this.Index - card.Index;
	}
	
	/** 带花色的排序 */
	public int compareTo2(CardView card)
	{
		if(this.equals(card)) return 0;
		if(this.isJoker && card.isJoker)
		{
			return this.isBigJoker?1:-1;
		}
		if(this.isJoker && !card.isJoker) return 1;
		if(!this.isJoker && card.isJoker) return -1;
		
		// Same index: the lower Color ranks higher, e.g. Color 0 against Color 3 gives 3 - 0 = 3.
		if(this.Index == card.Index) return card.Color-Color;
		return this.Index - card.Index;
	}
	
	Context context;
	public CardView(Context context) 
	{
		super(context);
		this.context = context;
		Init_Flag = false;
	}
	
	public void set_index(int index)
	{
		this.index = index;
	}
	
	boolean Init_Flag;
	public void Init_View()
	{
		// Draws the face once per view, and only after Set_Name has produced a valid Color and
		// Index.
		if(!Init_Flag && Color != -1 && Index != -1)
		{
			this.setImageBitmap(Get_CardBmp(Color,Index));
			Init_Flag = true;
		}
	}
	
	public Bitmap Get_Bitmap()
	{
		// Expects a BitmapDrawable, which Init_View sets.
		return ((BitmapDrawable)getDrawable()).getBitmap();
	}
	
	int x,y,dx,dy,index;
	
	public int Get_Width()
	{
		if(Card_W == 0)
		{	
			Card_W = Get_Bitmap().getWidth();
		}
		return Card_W;
	}
	
	public int Get_Height()
	{
		if(Card_H == 0)
		{
			Card_H = Get_Bitmap().getHeight();
		}
		return Card_H;
	}
	
	int down_x,down_y,
	    up_x,up_y,
	    old_x,old_y;
	   
	AbsoluteLayout.LayoutParams alp;
	public void Init_Locate(AbsoluteLayout al,int down_x,int down_y)
	{
		this.down_x = down_x;
		this.down_y = down_y;
		this.up_x = this.down_x;
		// The raised position is a sixth of the card height higher, e.g. 12 pixels for a Card_H of
		// 75.
		this.up_y = this.down_y-Card_H/6;
		
		this.x = down_x;
		this.y = down_y;
		// The view is added to the layout only once; later calls only move the existing params.
		if(alp == null)
		{
			alp = new AbsoluteLayout.LayoutParams(Card_W, Card_H, down_x, down_y);
			al.addView(this, alp);
		}else
		{
			alp.x = down_x;
			alp.y = down_y;
		}
		// The card stays hidden until Show.
		this.setVisibility(View.INVISIBLE);
	}
	
	private void Init_Ref_Up()
	{
		if(isPrePareToPassOut)
		{
			Set_Locate(this.up_x,this.up_y);
		}else
		{
			Set_Locate(this.down_x,this.down_y);
		}
	}
	
	public void Update_Locate (boolean MOVE,int x,int y)
	{
		this.MOVE = MOVE;
		Set_Locate(x,y);
	}
	
	public void Set_Locate(int x,int y)
	{
		this.x = x;
		this.y = y;
		// This writes the shared params object, and the view moves on screen only when Show
		// applies it.
		alp.x = x;
		alp.y = y;
	}
	
	public void Save()
	{
		old_x = this.x;
		old_y = this.y;
	}
	
	public void Restore()
	{
		this.x = old_x;
		this.y = old_y;
	}
	
	public void UpState_Changed()
	{
		// Switches between the resting and raised positions set up in Init_Locate.
		isPrePareToPassOut = !isPrePareToPassOut;
		Init_Ref_Up();
	}
	
	public void Show(AbsoluteLayout al)
	{
	
		// While paused, the view is removed and added again with its params; otherwise the params
		// are applied again and the card is brought to the front, so it draws over cards shown
		// earlier.
		if(GlobalCfg.isPause)
		{
			this.setVisibility(View.GONE);
			al.removeView(this);
			al.addView(this,alp);
			this.setVisibility(View.VISIBLE);
		}else
		{
			this.setVisibility(View.VISIBLE);
			this.setLayoutParams(alp);
			this.invalidate();
			al.bringChildToFront(this);
		}
		
	}
	
	/**
	 * 在手机屏幕的像素坐标系下
	 */
	public void Press_Down(int x_, int y_)
	{
		dx = x_;
		dy = y_;
	}	
	
	/**
	 * 在手机屏幕的像素坐标系下
	 */
	public void Move(int x_, int y_)
	{
		MOVE = true;
		// Shifts the current position by the pointer's offset from the point stored in Press_Down.
		Set_Locate(alp.x+x_-dx,alp.y+y_-dy);		
	}
	
	public void Press_Up()
	{
		MOVE = false;
		OUT = Is_Out();
	}
	
	public boolean Is_Out()
	{
		// Example: with Outline 300, Card_H 75 and y 200, 275 < 300, so the card is out.
		return ((y+Card_H) < Outline);
	}
	
	/**
	 * 得到一张卡牌的Bitmap
	 */
	public static Bitmap Get_CardBmp(int color,int index)
	{
		// Builds a new Card_W by Card_H bitmap on every call, and needs Init_CardSize to have run.
		Bitmap bitmap = Bitmap.createBitmap(CardView.Card_W, CardView.Card_H, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(cardbg, (float)0, (float)0, null);
				
		if(color == 4)
		{
			// Color 4 is a joker: index picks the face, and no number or suit is drawn.
			canvas.drawBitmap(card_jacker[index], (float)0, (float)0, null);
			return bitmap;
		}
		
		// The row comes from the color's parity and the column from (index+12)%13, so index 1 maps
		// to column 0 and index 13 to column 12.
		canvas.drawBitmap(card_num[color%2][(index+12)%13], (float)0, (float)0, null);
		// The suit mark is drawn flush with the bottom edge.
		canvas.drawBitmap(card_color[color], (float)0, (float)(Card_H-Color_H), null);
		
		return bitmap;
	}

}
