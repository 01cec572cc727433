package com.jallatro.game.dzpk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GlobalCfg;

/**
 * 扑克牌
 * 
 */
public class Card extends ImageView
{
    // ///////////////////////////////////////////////////////////////////

    public static final String[] COLORNAME = { "黑桃", "红桃", "梅花", "方块" };

    // 牌面点数名称
    public static final String[] INDEXNAME = { "", "", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K",
            "A" };

    // 牌图的行数
    public static final int RowCount = 5;

    /**
     * The face sheet is cut into ColCount columns by RowCount rows; getBitmap picks the column
     * from Index and the row from Color.
     */
    public static final int ColCount = 13;

    /**
     * Read once from resources in the XML constructor, with 600 as the fallback passed in, and
     * used as the length of the deal moves, the deal rotation and the fold move.
     */
    public static int fapai_durationMillis; // 发牌动画时长

    /**
     * Length of each frame in the flip frame animations built in fpHandler, with 200 as the
     * fallback passed in.
     */
    public static int frame_durationMillis;

    /**
     * card_width and card_height size cardBack whenever it is laid out; like the timings, only the
     * XML constructor fills them.
     */
    public static int card_width; // 卡宽度

    public static int card_height;

    // 颜色 0,1,2,3
    public int Color = -1;

    /**
     * Point value parsed from the code after its first character; 2 to 14 match INDEXNAME entries,
     * and -1 means that part could not be parsed.
     */
    public int Index = -1;

    private String name;

    /**
     * Static and loaded lazily, so all cards share one copy; release frees and clears it, and the
     * next constructor or setCardBack loads it again.
     */
    public static Bitmap cardsPic;

    public static Bitmap cardsbackPic;

    /**
     * Static, so each new Card replaces it for all cards; it is used to create cardBack and to
     * find dzpk_tmp_pai.
     */
    public static Activity context;

    // ///////////////////////////////////////////////////////////////////

    public Card(Activity context)
    {
        // Only the bitmaps are loaded here; the timing and size statics are left as they are, so
        // they stay zero until some Card has been inflated from XML.
        super(context);

        this.context = context;

        if (cardsPic == null)
        {
            cardsPic = BitmapManager.createImage(R.raw.dzpk_cards, context);
        }

        if (cardsbackPic == null)
        {
            cardsbackPic = BitmapManager.createImage(R.raw.dzpk_cardbk, context);
        }

        setPadding(0, 0, 0, 0);
    }

    /**
     * Constructor used for layout inflation; the context must be an Activity because of the cast.
     */
    public Card(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = (Activity) context;

        setPadding(0, 0, 0, 0);

        if (cardsPic == null)
        {
            cardsPic = BitmapManager.createImage(R.raw.dzpk_cards, this.context);
        }

        if (cardsbackPic == null)
        {
            cardsbackPic = BitmapManager.createImage(R.raw.dzpk_cardbk, this.context);
        }

        setPadding(0, 0, 0, 0);

        // A zero duration marks the config as not yet read, so the four values are read from
        // string resources once for all cards.
        if (fapai_durationMillis == 0)
        {
            // 动画持续时间
            fapai_durationMillis = GlobalCfg.parseInt(context.getResources().getString(
                    R.string.dzpk_Card_Fapai_Daley), 600);

            // 动画帧时长
            frame_durationMillis = GlobalCfg.parseInt(context.getResources().getString(
                    R.string.dzpk_Card_Frame_Daley), 200);

            // 卡片宽高
            card_width = GlobalCfg.parseInt(context.getResources().getString(
                    R.string.dzpk_Card_Width), 30);
            card_height = GlobalCfg.parseInt(context.getResources().getString(
                    R.string.dzpk_Card_Height), 50);

        }
    }

    /**
     * Shows the back as the background; callers clear the image first so the face does not cover
     * it.
     */
    private void setCardBack()
    {
        if (cardsbackPic == null)
        {
            cardsbackPic = BitmapManager.createImage(R.raw.dzpk_cardbk, context);
        }

        BitmapDrawable drawable = new BitmapDrawable(cardsbackPic);
        setBackgroundDrawable(drawable);
    }

    /**
     * Parses the code and shows either the back or the face; if the code gives no valid face,
     * getBitmap returns null and the image stays empty.
     */
    public void setValue(String CardStr, boolean showCardBack)
    {
        name = CardStr;
        analyse();

        if (showCardBack)
        {
            setImageBitmap(null);
            setCardBack();
        }
        else
        {
            Bitmap bm = getBitmap();
            setImageBitmap(bm);
        }
    }

    /**
     * Parses the code but leaves the card blank, with the image cleared and the background
     * unchanged; the flip animation supplies the face later.
     */
    public void setValue(String CardStr)
    {
        name = CardStr;

        analyse();
        setImageBitmap(null);
    }

    /**
     * The first character gives Color and the rest gives Index. For "214", Color becomes 2 and
     * Index 14, which getBitmap draws from row 2, column 0. A first digit above 3 gives Color -1.
     * A non-numeric rest, an empty string or a null name sets the failed part to -1, because each
     * half catches its own exception.
     */
    void analyse()
    {
        try
        {
            String s = name.substring(0, 1);
            int i = Integer.parseInt(s);

            if (i >= 0 && i <= 3)
            {
                Color = i; // CardColor
            }
            else
            {
                Color = -1; // CardColor
            }
        }
        catch (Exception e)
        {
            Color = -1; // CardColor
        }

        try
        {
            String s = name.substring(1);
            Index = Integer.parseInt(s); // Index
        }
        catch (Exception e)
        {
            Index = -1; // Index
        }
    }

    public String getName()
    {
        return name;
    }

    /**
     * Two cards are equal when their parsed Color and Index match, whatever their names or views.
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof Card))
        {
            return false;
        }
        else
        {
            Card card = (Card) obj;

            if (Color == card.Color && Index == card.Index)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Orders by Index, then by Color. Index 10 Color 1 against Index 12 Color 0 gives -2; Index 10
     * with Colors 3 and 1 gives 2.
     */
    public int compareTo(Card card)
    {
        if (!equals(card))
        {
            if (Index == card.Index)
            {
                return Color - card.Color;
            }
            else
            {
                return Index - card.Index;
            }
        }
        else
        {
            return 0;
        }
    }

    // 返回牌面图片,如红桃/方块/梅花等
    public Bitmap getBitmap()
    {
        // Needs a suit from 0 to 3 and an Index of at least 2. The column is (Index - 1) % 13, so
        // Index 2 maps to column 1, 13 to column 12, and 14 (A) wraps to column 0; Color is the
        // row.
        if (Index >= 2 && Color >= 0 && Color <= 3)
        {
            return BitmapManager.Get_SmallBitmap(cardsPic, ColCount, RowCount, (Index - 1) % ColCount, Color);
        }

        return null;
    }

    // 弃牌动画
    public void giveupAnim(final int fromx, final int fromy)
    {
        if (cardBack != null && cardBack.getVisibility() == VISIBLE)
        {
            new Thread(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // The start position and size travel in the message data, so fpHandler
                        // case 3 can place cardBack there before moving it back to the deal point.
                        Message msg = new Message();
                        msg.what = 3;

                        msg.getData().putInt("x", fromx);
                        msg.getData().putInt("y", fromy);
                        msg.getData().putInt("w", card_width);
                        msg.getData().putInt("h", card_height);

                        fpHandler.sendMessage(msg);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }).start();

            hideBackCard(700);
        }
    }

    // 开始发牌动画 只有动画 没有背景效果
    public void startFapaiAnim1(int fromx, int tox, int fromy, int toy)
    {
        try
        {
            // The real card is made visible here, while cardBack, lying in dzpk_tmp_pai, plays the
            // movement.
            setVisibility(VISIBLE);

            // fromx/tox/fromy/toy为动画起始和终点坐标
            TranslateAnimation transAnimation = new TranslateAnimation(fromx, tox, fromy, toy);
            transAnimation.setDuration(fapai_durationMillis);
            // Fill-after keeps the back at its end offset after the move, where it stays until
            // hideBackCard or a fold removes it.
            transAnimation.setFillAfter(true);
            transAnimation.setInterpolator(new DecelerateInterpolator());

            // cardBack is created on first use and added to dzpk_tmp_pai; later deals reuse the
            // same view.
            if (cardBack == null)
            {
                cardBack = new ImageView(context);

                AbsoluteLayout at = (AbsoluteLayout) context.findViewById(R.id.dzpk_tmp_pai);
                at.addView(cardBack);
            }

            cardBack.setVisibility(VISIBLE);

            // cardBack is laid out at the deal point, so fromx/fromy and tox/toy are offsets from
            // defCardPosX/defCardPosY, not absolute positions.
            AbsoluteLayout.LayoutParams al = new AbsoluteLayout.LayoutParams(card_width, card_height,
                    DzpkViewManager.defCardPosX, DzpkViewManager.defCardPosY);
            cardBack.setLayoutParams(al);

            BitmapDrawable bd = new BitmapDrawable(cardsbackPic);
            cardBack.setBackgroundDrawable(bd);

            // 开始动画
            cardBack.startAnimation(transAnimation);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 开始发牌动画 带动画和背景效果
    public void startFapaiAnim2(int fromx, int tox, int fromy, int toy)
    {
        try
        {
            setVisibility(VISIBLE);
            // The rotation and the translation run together, so the card turns 20 degrees about
            // its centre while it slides and, with fill-after, stays tilted at the end.
            AnimationSet as = new AnimationSet(false); // false不共享插值器
            as.setFillAfter(true);

            // 以图像中心为轴旋转
            RotateAnimation rotateAnimation = new RotateAnimation(0, 20, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(fapai_durationMillis);
            as.addAnimation(rotateAnimation);

            // fromx/tox/fromy/toy为动画起始和终点坐标
            TranslateAnimation transAnimation = new TranslateAnimation(fromx, tox, fromy, toy);
            transAnimation.setInterpolator(new DecelerateInterpolator());
            transAnimation.setDuration(fapai_durationMillis);
            as.addAnimation(transAnimation);

            if (cardBack == null)
            {
                cardBack = new ImageView(context);

                AbsoluteLayout at = (AbsoluteLayout) context.findViewById(R.id.dzpk_tmp_pai);
                at.addView(cardBack);
            }

            cardBack.setVisibility(VISIBLE);

            AbsoluteLayout.LayoutParams al = new AbsoluteLayout.LayoutParams(card_width, card_height,
                    DzpkViewManager.defCardPosX, DzpkViewManager.defCardPosY);
            cardBack.setLayoutParams(al);

            BitmapDrawable bd = new BitmapDrawable(cardsbackPic);
            cardBack.setBackgroundDrawable(bd);
            cardBack.startAnimation(as);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 开始发牌动画,为了下一步扣牌动画的 带动画和背景效果
    public void startFapaiAnim3(int fromx, int tox, int fromy, int toy)
    {
        // Unlike the other deal methods, this one does not show the real card at the start; it
        // appears only when the move ends.
        try
        {
            // fromx/tox/fromy/toy为动画起始和终点坐标
            TranslateAnimation transAnimation = new TranslateAnimation(fromx, tox, fromy, toy);
            transAnimation.setDuration(fapai_durationMillis);
            transAnimation.setInterpolator(new DecelerateInterpolator());
            // With no fill on either side, the back snaps back to the deal point after the move,
            // and the listener hides it at once.
            transAnimation.setFillAfter(false);
            transAnimation.setFillBefore(false);
            transAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                public void onAnimationStart(Animation animation)
                {
                }

                public void onAnimationRepeat(Animation animation)
                {
                }

                public void onAnimationEnd(Animation arg0)
                {
                    try
                    {
                        // 隐藏假牌,显示真牌
                        setVisibility(VISIBLE);
                        cardBack.setVisibility(INVISIBLE);
                        cardBack.invalidate();

                        startFanpaiAnim();
                    }
                    catch (Exception e)
                    {
                    }
                }
            });

            if (cardBack == null)
            {
                cardBack = new ImageView(context);

                AbsoluteLayout at = (AbsoluteLayout) context.findViewById(R.id.dzpk_tmp_pai);
                at.addView(cardBack);
            }

            AbsoluteLayout.LayoutParams al = new AbsoluteLayout.LayoutParams(card_width, card_height,
                    DzpkViewManager.defCardPosX, DzpkViewManager.defCardPosY);
            cardBack.setLayoutParams(al);

            BitmapDrawable bd = new BitmapDrawable(cardsbackPic);
            cardBack.setBackgroundDrawable(bd);
            cardBack.startAnimation(transAnimation);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // ///////////////////////////////////卡牌隐藏///////////////////////////////////////

    public void hideCard(final int daley)
    {
        // Hides the real card after the given delay in milliseconds through message 4; the sleep
        // happens on its own thread, so the caller does not block.
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    Thread.sleep(daley);
                    fpHandler.sendEmptyMessage(4);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void hideBackCard(final int daley)
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    Thread.sleep(daley);
                    fpHandler.sendEmptyMessage(5);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // /////////////////////////////////////卡牌隐藏 END///////////////////////////////////////////////////

    public void showCard(final int daley)
    {
        // Shows the real card again after the delay through message 6.
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    Thread.sleep(daley);
                    fpHandler.sendEmptyMessage(6);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    public void showCardBack(final int x, final int y, final int daley)
    {
        // Places a face-down copy at x, y after the delay through message 7.
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    Thread.sleep(daley);

                    Message m = new Message();
                    Bundle bd = new Bundle();
                    bd.putInt("x", x);
                    bd.putInt("y", y);
                    m.setData(bd);

                    m.what = 7;
                    fpHandler.sendMessage(m);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void showCardBackEx(final int x, final int y, final int daley)
    {

        // Works like showCardBack but through message 8, which also leaves the copy tilted 20
        // degrees.
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    Thread.sleep(daley);

                    Message m = new Message();
                    Bundle bd = new Bundle();
                    bd.putInt("x", x);
                    bd.putInt("y", y);
                    m.setData(bd);

                    m.what = 8;
                    fpHandler.sendMessage(m);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    ImageView cardBack;

    /**
     * Created with the default constructor, so it handles messages on the looper of the thread
     * that built the Card; every delayed method posts here so its view changes happen on that
     * thread.
     */
    Handler fpHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            try
            {
                switch (msg.what)
                {
                // 翻牌动画由1到 4帧 线程
                case 1:
                {
                    // Message 1 plays four flip frames and then the card face, each for
                    // frame_durationMillis, 1000 ms in all with the default 200; because it plays
                    // once, it stops on the face.
                    setVisibility(VISIBLE);

                    AnimationDrawable frameAnimation = new AnimationDrawable();
                    frameAnimation.setOneShot(true); // false循环播放,true只播一次

                    frameAnimation.addFrame(getResources().getDrawable(R.raw.dzpk_cardanim1), frame_durationMillis);
                    frameAnimation.addFrame(getResources().getDrawable(R.raw.dzpk_cardanim2), frame_durationMillis);
                    frameAnimation.addFrame(getResources().getDrawable(R.raw.dzpk_cardanim3), frame_durationMillis);
                    frameAnimation.addFrame(getResources().getDrawable(R.raw.dzpk_cardanim4), frame_durationMillis);

                    Bitmap bm = getBitmap();
                    BitmapDrawable bd = new BitmapDrawable(bm);
                    frameAnimation.addFrame(bd, frame_durationMillis);

                    setBackgroundDrawable(frameAnimation);
                    frameAnimation.start();
                }
                    break;

                // 发牌后,翻牌动画
                case 2:
                {
                    // Message 2 starts on the face, then shows frames 4 and 3 and stops on frame
                    // 3.
                    AnimationDrawable frameAnimation = new AnimationDrawable();
                    frameAnimation.setOneShot(true); // false循环播放,true只播一次

                    Bitmap bm = getBitmap();
                    BitmapDrawable bd = new BitmapDrawable(bm);
                    frameAnimation.addFrame(bd, frame_durationMillis);

                    frameAnimation.addFrame(getResources().getDrawable(R.raw.dzpk_cardanim4), frame_durationMillis);
                    frameAnimation.addFrame(getResources().getDrawable(R.raw.dzpk_cardanim3), frame_durationMillis);

                    setBackgroundDrawable(frameAnimation);
                    frameAnimation.start();
                }
                    break;

                // 发牌飞出者
                case 3:
                {
                    // Message 3 places cardBack at the fold start and moves it by the distance to
                    // the deal point; from x 100 with defCardPosX 20 it moves -80. With no fill it
                    // snaps back afterwards, and hideBackCard then hides it.
                    AbsoluteLayout.LayoutParams aln = new AbsoluteLayout.LayoutParams(msg.getData().getInt("w"), msg.getData().getInt(
                            "h"), msg.getData().getInt("x"), msg.getData().getInt("y"));
                    cardBack.setLayoutParams(aln);

                    int xx = ((AbsoluteLayout.LayoutParams) cardBack.getLayoutParams()).x;
                    int yy = ((AbsoluteLayout.LayoutParams) cardBack.getLayoutParams()).y;

                    // 从当前位置移回发牌点
                    TranslateAnimation transAnimation = new TranslateAnimation(0, DzpkViewManager.defCardPosX - xx, 0,
                            DzpkViewManager.defCardPosY - yy);
                    transAnimation.setDuration(fapai_durationMillis);
                    transAnimation.setInterpolator(new DecelerateInterpolator());
                    transAnimation.setFillAfter(false);
                    transAnimation.setFillBefore(false);

                    cardBack.startAnimation(transAnimation);
                }
                    break;

                // 隐藏真牌
                case 4:
                {
                    setVisibility(INVISIBLE);
                }
                    break;

                // 隐藏假牌
                case 5:
                {
                    // cardBack may still be null if no animation has created it; clearing the
                    // animation first stops a fill-after transform from still drawing it.
                    if (cardBack != null)
                    {
                        cardBack.clearAnimation();
                        cardBack.setVisibility(INVISIBLE);
                        cardBack.invalidate();
                    }
                }
                    break;

                // 显示真牌
                case 6:
                {
                    setVisibility(VISIBLE);
                }
                    break;

                // 反扣拷贝
                case 7:
                {
                    // Message 7 builds cardBack here with the back image if no deal has made it
                    // yet, then positions it at the given x, y.
                    if (cardBack == null)
                    {
                        cardBack = new ImageView(context);

                        BitmapDrawable bd1 = new BitmapDrawable(cardsbackPic);
                        cardBack.setBackgroundDrawable(bd1);
                    }

                    // Clearing the animation drops any offset left by a fill-after deal, so the
                    // copy shows exactly at x, y.
                    cardBack.clearAnimation();
                    Bundle bd = msg.getData();
                    int x = bd.getInt("x");
                    int y = bd.getInt("y");

                    AbsoluteLayout.LayoutParams al = new AbsoluteLayout.LayoutParams(card_width, card_height, x, y);

                    AbsoluteLayout at = (AbsoluteLayout) context.findViewById(R.id.dzpk_tmp_pai);
                    // addView is used only for a view that has no parent; a view already in the
                    // layout just gets new layout params.
                    if (cardBack.getParent() == null)
                    {
                        at.addView(cardBack, al);
                    }
                    else
                    {
                        cardBack.setLayoutParams(al);
                    }

                    cardBack.setVisibility(VISIBLE);
                    cardBack.invalidate();
                }
                    break;

                // 反扣拷贝并旋转
                case 8:
                {
                    if (cardBack == null)
                    {
                        cardBack = new ImageView(context);

                        BitmapDrawable bd1 = new BitmapDrawable(cardsbackPic);
                        cardBack.setBackgroundDrawable(bd1);
                    }

                    Bundle bd = msg.getData();
                    int x = bd.getInt("x");
                    int y = bd.getInt("y");
                    AbsoluteLayout.LayoutParams al = new AbsoluteLayout.LayoutParams(card_width, card_height, x, y);

                    AbsoluteLayout at = (AbsoluteLayout) context.findViewById(R.id.dzpk_tmp_pai);
                    if (cardBack.getParent() == null)
                    {
                        at.addView(cardBack, al);
                    }
                    else
                    {
                        cardBack.setLayoutParams(al);
                    }

                    cardBack.setVisibility(VISIBLE);
                    cardBack.clearAnimation();

                    // A 1 ms rotation with fill-after leaves the copy turned 20 degrees about its
                    // centre, matching the end pose of startFapaiAnim2.
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 20, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setDuration(1);

                    cardBack.startAnimation(rotateAnimation);
                }
                    break;

                default:
                    break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    // /////////////////////////////////////////Release start////////////////////////////////////////

    // 翻牌动画Runnable
    Runnable startGameRunnable = new Runnable()
    {
        public void run()
        {
            try
            {
                // Posts message 1 so the flip frames are built and started on the handler's
                // thread.
                fpHandler.sendEmptyMessage(1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    /**
     * Starts the flip at once; the worker thread only posts message 1.
     */
    public void startFanpaiAnim()
    {
        new Thread(startGameRunnable).start();
    }

    public void release()
    {
        // After this the card can no longer post messages. Because the bitmaps and context are
        // static, every other Card loses them too, until a new Card is constructed and loads them
        // again.
        Log.v("Card", "finalize");
        startGameRunnable = null;
        fpHandler = null;
        context = null;

        GlobalCfg.releaseBitmap(cardsPic);
        GlobalCfg.releaseBitmap(cardsbackPic);

        cardBack = null;
        cardsPic = null;
        cardsbackPic = null;
    }

    // ////////////////////////////////////////Release end////////////////////////////////////////
}
