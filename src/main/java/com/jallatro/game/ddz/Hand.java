/*
 * Classifies a group of cards into a hand type and compares two hands by that type. The
 * constructor fills the card list and then calls analyze, which sorts the cards in ascending
 * order. analyze then picks a type by card count, trying pattern checks in a fixed order. The
 * helper checks also set bigcard as a side effect, and compareTo later uses it to rank hands of
 * the same type.
 */
package com.jallatro.game.ddz;

import android.content.Context;

import java.util.Vector;

public class Hand {
	
	/**
	 * Kept sorted ascending by analyze; every pattern check depends on this order.
	 */
	Vector<CardView> cards = new Vector<CardView>();  // 手中的牌
	/**
	 * Each card name followed by ';', or just ";" when the hand is empty.
	 */
	public String cardsStr = "";
	/**
	 * Set by isLinkThree_CB as soon as its triples are consecutive, even if the attached cards
	 * then fail to match.
	 */
	public int linkthree_size = 0; //飞机中三张部分的牌数
	public int is_dui;             //飞机所带的牌的类型：1为对子，0为单张
	
	// 牌的类型索引
	static final int NONE = -1;
	static final int SINGLE = 0;	// 单张
	static final int PAIR = 1;		// 对子
	static final int THREE = 2;		// 三张
	static final int THREESINGLE = 3; // 三带一
	static final int THREEPAIR = 4; // 三带一对
	static final int LINK = 5; // 顺子
	static final int LINKPAIR = 6; // 连对
	static final int LINKTHREE = 7; // 飞机
	static final int LINKTHREE_CB = 8; // 飞机带翅膀
	
	static final int FOUR_TWOSINGLE = 9; // 四带两单张
	static final int FOUR_TWOPAIR = 10; // 四带两对
	
	static final int BOMB = 200; // 炸弹
	static final int HUOJIAN = 400; // 火箭(双王)
	static final int PASS = 100;    //do pass

	/**
	 * One of the type constants; it stays NONE (-1) when nothing matches, and is PASS for zero
	 * cards.
	 */
	protected int value; // 牌型
	/**
	 * Starts as the last sorted card, then helper checks overwrite it; for a three-with-one such
	 * as 3 5 5 5 it ends as the third 5.
	 */
	protected CardView bigcard; // 最大的牌
	
	/**
	 * With is_name true each element is a card name turned into a new CardView; otherwise each
	 * element is used as a CardView directly.
	 */
	public Hand(Context context, Vector cds, boolean is_name) { // cds中的元素类型为 CardView，is_name为真时为牌名
		if(cds.size() < 1)
			this.cardsStr = ";";
		else
			for(int i = 0; i < cds.size(); i++) {
				CardView card;
				Object obj =  cds.elementAt(i);
				if(is_name) {
					String name = (String)obj;
					card = new CardView(context);
					card.Set_Name(name);
					this.cards.addElement(card);
					this.cardsStr += (name + ";");
				} else {
					this.cards.addElement((CardView) obj);
					this.cardsStr += (((CardView) obj).getName() + ";");
				}

			}
		
		// Must run after the list is filled, because value and bigcard are only computed here.
		this.analyze();
	}

	public int size() {
		return this.cards.size();
	}

	public boolean isRegular() {
		return this.value >= 0;
	}

	boolean isHhuoJian() {
		if(this.cards.size() == 2)
			return (this.cards.elementAt(0).isJoker && this.cards.elementAt(0).isJoker);
		else
			return false;
	}

	/**
	 * Compares Index only, so suits are ignored; it returns false unless there are at least
	 * index+2 cards.
	 */
	boolean isPair(Vector cds, int index) {
		if(cds != null && cds.size() >= index + 2) {
			CardView card1 = (CardView) cds.elementAt(index + 0);
			CardView card2 = (CardView) cds.elementAt(index + 1);
			return (card1.Index == card2.Index);
		}
		return false;
	}

	/**
	 * On a match it records the third card as bigcard, so the last successful call decides the
	 * hand's rank.
	 */
	boolean isThree(Vector cds, int index) {
		if(cds != null && cds.size() >= index + 3) {
			CardView card1 = (CardView) cds.elementAt(index + 0);
			CardView card2 = (CardView) cds.elementAt(index + 1);
			CardView card3 = (CardView) cds.elementAt(index + 2);
			if(card1.Index == card2.Index && card1.Index == card3.Index) {
				this.bigcard = card3;
				return true;
			}
		}
		return false;
	}

	boolean isThreeSingle() {
		if(this.cards != null && this.cards.size() == 4) {
			// In four sorted cards the triple starts at 0 or 1, e.g. 3 5 5 5 matches at index 1.
			if(this.isThree(this.cards, 0) || this.isThree(this.cards, 1)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Needs at least 5 cards, each exactly one Index above the previous; Index 15 (a 2) and jokers
	 * break the run.
	 */
	boolean isLink() {
		if(this.cards != null && this.cards.size() >= 5) {
			for(int i = 0; i < this.cards.size() - 1; i++) {
				CardView card1 = (CardView) this.cards.elementAt(i);
				CardView card2 = (CardView) this.cards.elementAt(i + 1);
				if(card1.Index == 15 || card2.Index == 15) {
					return false; // 2不能组成顺子
				}
				if(card1.isJoker || card2.isJoker) {
					return false; // 大小王不能组成顺子
				}
				if(card2.Index != card1.Index + 1) {
					return false; // 不是顺子
				}
			}
			this.bigcard = (CardView) this.cards.lastElement();
			return true;
		}
		return false;
	}

	public boolean isThreePair() {
		if(this.cards != null && this.cards.size() == 5) {
			// A sorted full house has the pair either before the triple (0-1, 2-4) or after it
			// (0-2, 3-4).
			if(this.isPair(this.cards, 0) && this.isThree(this.cards, 2)) {
				return true;
			} else if(this.isThree(this.cards, 0) && this.isPair(this.cards, 3)) {
				return true;
			}
		}
		return false;
	}

	boolean isLinkPair() {
		// All pairs are checked first; then the first card of each pair is compared with the next
		// pair's first card, stepping by 2.
		if(this.cards != null && this.cards.size() >= 6 && this.cards.size() % 2 == 0) {
			for(int i = 0; i < this.cards.size(); i += 2) {
				if(!this.isPair(this.cards, i)) {
					return false; // 不是对子
				}
			}
			for(int i = 0; i < this.cards.size() - 2; i += 2) { // 每次判断相邻的两对是不是连对
				CardView card1 = (CardView) this.cards.elementAt(i);
				CardView card2 = (CardView) this.cards.elementAt(i + 2);
				if(card1.Index == 15 || card2.Index == 15) {
					return false; // 2不能组成连对
				}
				if(card1.isJoker || card2.isJoker) {
					return false; // 大小王不能组成连对
				}
				if(card2.Index != card1.Index + 1) {
					return false; // 不是连对
				}
			}
			this.bigcard = (CardView) this.cards.lastElement();
			return true;
		}
		return false;
	}
	
	boolean isLinkThree(Vector dest_cards) {
		// Works on any vector, so isLinkThree_CB can pass just the triples it extracted.
		if(dest_cards != null && dest_cards.size() >= 6 && dest_cards.size() % 3 == 0) {
			for(int i = 0; i < dest_cards.size(); i += 3) {
				if(!this.isThree(dest_cards, i)) {
					return false; // 不是三张(相同大小的)
				}
			}
			for(int i = 0; i < dest_cards.size() - 3; i += 3) { // 每次判断相邻的两组是不是连三张
				CardView card1 = (CardView) dest_cards.elementAt(i);
				CardView card2 = (CardView) dest_cards.elementAt(i + 3);
				if(card1.Index == 15 || card2.Index == 15) {
					return false; // 2不能组成飞机
				}
				if(card1.isJoker || card2.isJoker) {
					return false; // 大小王不能组成飞机
				}
				if(card2.Index != card1.Index + 1) {
					return false; // 不是连三
				}
			}
			this.bigcard = (CardView) dest_cards.lastElement();
			return true;
		}
		return false;
	}
	
	/***
	 * 判断是不是相同大小的四个
	 * @param dest_cards 目标牌
	 * @param index      起始位置
	 * @return           是/否
	 */
	public boolean isFour(Vector dest_cards, int index) {
		if(dest_cards != null && dest_cards.size() >= index + 4) {
			CardView card1 = (CardView) dest_cards.elementAt(index + 0);
			CardView card2 = (CardView) dest_cards.elementAt(index + 1);
			CardView card3 = (CardView) dest_cards.elementAt(index + 2);
			CardView card4 = (CardView) dest_cards.elementAt(index + 3);
			if(card1.Index == card2.Index && card1.Index == card3.Index && card1.Index == card4.Index) {
				this.bigcard = card4;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 四带两单张
	 * @return 是/否
	 */
	boolean isFourTwoSingle() {
		if(this.cards != null && this.cards.size() == 6) {
			// In six sorted cards the four can start only at 0, 1 or 2.
			if(this.isFour(this.cards, 0) || this.isFour(this.cards, 1) || this.isFour(this.cards, 2)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 四带两对
	 * @return 是/否
	 */
	boolean isFourTwoPair() {
		if(this.cards != null && this.cards.size() == 8) {
			// The three possible layouts of sorted pairs and a four: four last, four in the
			// middle, or four first.
			if(this.isPair(this.cards, 0) && this.isPair(this.cards, 2) && this.isFour(this.cards, 4)) {
				return true;
			} else if(this.isPair(this.cards, 0) && this.isPair(this.cards, 6) && this.isFour(this.cards, 2)) {
				return true;
			} else if(this.isPair(this.cards, 4) && this.isPair(this.cards, 6) && this.isFour(this.cards, 0)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 飞机带翅膀
	 * @return 是/否
	 */
	boolean isLinkThree_CB() {
		// 找出所有的三张
		Vector cds = new Vector();
		// Works on a copy so the removals below leave the hand's own list untouched.
		for(int i = 0; i < this.cards.size(); i++) {
			cds.addElement(this.cards.elementAt(i));
		}	
		Vector links = new Vector();
		// After a triple is found, i += 2 plus the loop step jumps past it, so overlapping triples
		// are not counted twice.
		for(int i = 0; i < cds.size() - 2; i++) {
			if(this.isThree(cds, i)) {
				links.addElement(cds.elementAt(i));
				links.addElement(cds.elementAt(i + 1));
				links.addElement(cds.elementAt(i + 2));
				i += 2;
			}
		}
		for(int i = 0; i < links.size(); i++) {
			// What remains in cds after removing the triples are the attached cards.
			cds.removeElement(links.elementAt(i));
		}
		if(!this.isLinkThree(links))
			return false;
		
		int link_three = links.size() / 3;
		this.linkthree_size = links.size();
		// For 333 444 plus 55 66, 4 cards remain, equal to 2×2, so they must form pairs; with 333
		// 444 plus 5 6, 2 remain and count as singles.
		if(cds.size() == 2 * link_three) {
			//连三带对
			for(int i = 0; i < cds.size(); i += 2) {
				if(!this.isPair(cds, i)) {
					return false;
				}
			}
			this.is_dui = 1;
			return true;
		} else if(cds.size() == link_three) {
			//带的牌为单张
			this.is_dui = 0;
			return true;
		}
		return false;
	}
	
	/**
	 * For 6 or more cards the checks run in order straight, paired straight, plane, four-with-two,
	 * four-with-two-pairs, plane-with-wings, and the first match wins.
	 */
	public void analyze() {
		this.sortCards(this.cards);
		int cardNum = this.size();
		// A default biggest card for types whose checks do not set one, such as single or pair.
		this.bigcard = this.size() <= 0 ? null : (CardView)this.cards.lastElement();
		this.value = NONE;
		if(cardNum == 0) {
			this.value = PASS;
			return ;
		} else if(cardNum == 1) {
			this.value = SINGLE;
			return ;
		} else if(cardNum == 2) {
			if(this.isHhuoJian()) {
				this.value = HUOJIAN;
				return;
			} else if(this.isPair(this.cards, 0)) {
				this.value = PAIR;
				return;
			}
			return ;
		} else if(cardNum == 3) {
			if(this.isThree(this.cards, 0)) {
				this.value = THREE;
				return ;
			}
			return ;
		} else if(cardNum == 4){
			if(this.isFour(this.cards, 0)) {
				this.value = BOMB;
				return ;
			} else if(this.isThreeSingle()) {
				this.value = THREESINGLE;
				return ;
			}
			return ;
		} else if(cardNum == 5) {
			if(this.isLink()) {
				this.value = LINK;
				return ;
			} else if(this.isThreePair()) {
				this.value = THREEPAIR;
				return ;
			}
			return ;
		} else if(this.isLink()) { // 顺子
			this.value = LINK;
			return;
		} else if(this.isLinkPair()) { // 连对
			this.value = LINKPAIR;
			return;
		} 
		else if(this.isLinkThree(this.cards)) { // 飞机
			this.value = LINKTHREE;
			return;
		}
		else if(this.isFourTwoSingle()) {//四带两
			this.value = FOUR_TWOSINGLE;
			return ;		
		} else if(this.isFourTwoPair()) //四带对
		{
			this.value = FOUR_TWOPAIR;
			return ;		
		}
		else if(this.isLinkThree_CB()) // 飞机带翅膀
		{
			this.value = LINKTHREE_CB;
			return ;		
		} 
	}

	public int compareTo(Hand other) {
		int result = 0;
		// Returns 0, meaning not comparable, if either hand is missing or has no recognised type.
		if(other == null || other.value < 0 || this.value < 0) {
			return result;
		}
		if(this.isRegular() && other.isRegular()) {
			if(this.value - other.value != 0) { // 牌型不同
				if(this.value == HUOJIAN) {
					result = 1; // 火箭最大；
				} else if(other.value == HUOJIAN) {
					result = -1;
				} else if(this.value == BOMB && other.value < BOMB) {	
					result = 1; // 炸弹次大
				} else if(other.value == BOMB && this.value < BOMB) {
					result = -1;
				} else { // 两手都不是炸弹
					// Types differ and neither hand is a rocket or bomb, so this hand is reported
					// as lower.
					result = -1;
				}
			} else { // 牌型相同 --> 比较大小
				// Same type with a different length, e.g. a 5-card straight against a 6-card
				// straight, gives 0.
				if(this.size() != other.size()) { // 牌的数量不同
					result = 0;
				} else { // 最大牌比较
					CardView mc = (CardView) this.bigCard();
					CardView oc = (CardView) other.bigCard();
					result = mc.compareTo(oc);
				}
			}
		}
		return result;
	}

	// 选择排序，从小到大
	void sortCards(Vector cards) {
		// Each pass finds the smallest remaining card by CardView.compareTo and swaps it into
		// position i.
		for(int i = 0; i < cards.size() - 1; i++) {
			int max = i;
			for(int n = i + 1; n < cards.size(); n++) {
				CardView card1 = (CardView) cards.elementAt(max);
				CardView card2 = (CardView) cards.elementAt(n);
				if(card1.compareTo(card2) > 0) {
					max = n;
				}
			}
			if(max != i) {
				CardView card1 = (CardView) cards.elementAt(i);
				CardView card2 = (CardView) cards.elementAt(max);
				cards.setElementAt(card2, i);
				cards.setElementAt(card1, max);
			}
		}
	}

	public CardView bigCard() {
		return this.bigcard;
	}
}
