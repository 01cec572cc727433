/*
 * Builds the lists of card groups a hand may play, either to lead freely or to beat the last trick
 * on the table. Auto_Operate_MyChuPai chooses between two paths. getChuPaiV lists every single,
 * pair, triple and bomb. Get_Comp_Card reads the newest Hand whose value is not 100, gathers only
 * higher groups of the matching kind, then appends the bombs. Both rest on the Get_Single,
 * Get_Double, Get_Three and Get_HJ scanners, which stop at the first joker, so the hand must be
 * sorted with equal ranks adjacent and jokers at the end. Derived helpers build one-card-per-rank
 * lists, straights through Get_Link and attachment combinations through ZuHe; the hand vector
 * itself is never changed.
 */
package com.jallatro.game.ddz;

import android.content.Context;

import java.util.Vector;

/*
 * 出牌
 */
public class Card_PlayOut_Operate {

    // 自动出牌
    public static Vector<Vector<CardView>> Auto_Operate_MyChuPai(Context context, Vector<CardView> myCards, Vector<Hand> currTricks) {
        Vector<Vector<CardView>> v = null;
        // v is filled by exactly one branch: with no trick on the table every kind of group is
        // offered, otherwise only answers to the last trick.
        if (currTricks.isEmpty()) {
            v = getChuPaiV(myCards);
        } else {
            v = Get_Comp_Card(currTricks, myCards);
        }
        return v;
    }

    /**
     * Lists every group a free lead could open with: each lone single, each exact pair, each exact
     * triple, each four-of-a-kind and the joker pair, in that order. Cards belonging to a larger
     * group are not offered again as smaller ones here, so a triple of 7s yields only the triple
     * and not a 7 single or a pair of 7s.
     */
    public static Vector<Vector<CardView>> getChuPaiV(Vector<CardView> myCards) {
        Vector<CardView> single_v = Get_Single(myCards);
        Vector<CardView> double_v = Get_Double(myCards);
        Vector<CardView> three_v = Get_Three(myCards);
        Vector<CardView> four_v = Get_HJ(myCards);

        Vector<CardView> singleV = null;
        Vector<Vector<CardView>> v = new Vector<Vector<CardView>>();
        int i;

        for (i = 0; i < single_v.size(); i++) {
            singleV = new Vector<CardView>();
            singleV.add(single_v.elementAt(i));
            v.add(singleV);
        }

        // Get_Double returns pairs flattened two cards per pair, and Get_Three three cards per
        // triple, so these step sizes must match those strides; for example [5,5,9,9] becomes the
        // groups [5,5] and [9,9].
        for (i = 0; i < double_v.size(); i = i + 2) {
            singleV = new Vector<CardView>();
            singleV.add(double_v.elementAt(i));
            singleV.add(double_v.elementAt(i + 1));
            v.add(singleV);
        }

        for (i = 0; i < three_v.size(); i += 3) {
            singleV = new Vector<CardView>();
            singleV.add(three_v.elementAt(i));
            singleV.add(three_v.elementAt(i + 1));
            singleV.add(three_v.elementAt(i + 2));
            v.add(singleV);
        }

        for (i = 0; i < four_v.size(); i += 4) {
            singleV = new Vector<CardView>();
            // Get_HJ places the joker pair as its final two cards, and this code recognizes that
            // entry by Color 4 on its first card. That entry holds two cards, not four; the
            // following i += 4 only steps past the end because the entry is always last.
            if (four_v.elementAt(i).Color == 4) {
                singleV.addElement(four_v.elementAt(i));
                singleV.addElement(four_v.elementAt(i + 1));
            } else {
                singleV.add(four_v.elementAt(i));
                singleV.add(four_v.elementAt(i + 1));
                singleV.add(four_v.elementAt(i + 2));
                singleV.add(four_v.elementAt(i + 3));
            }
            v.add(singleV);
        }
        return v;
    }

    /**
     * ************************************************************************
     * Description:获取我拥有的全部的单个牌的集合
     * <p>
     * ************************************************************************
     */
    private static Vector<CardView> Get_Single(Vector<CardView> myCards) {
        Vector<CardView> v = null;
        v = new Vector<CardView>();
        CardView card;
        int card_count = 0;

        // card_count is the length of the current run of equal-rank cards. A run is judged only
        // when it ends, at a rank change or at the last card, and a card is reported only if its
        // run had length 1. Example: for the hand 3,4,4,6 the counts are 1,1,2,1; the change at
        // the first 4 reports the 3, the change at 6 drops the 4s, and the last-card check reports
        // the 6, giving [3,6].
        for (int i = 0; i < myCards.size(); i++) {
            card = myCards.elementAt(i);
            if (!card.isJoker) {
                if (i == 0) {
                    card_count = 1;
                } else {
                    // compareTo returning 0 is treated as equal rank, so cards of equal rank must
                    // sit next to each other in myCards for runs to be counted.
                    if (card.compareTo(myCards.elementAt(i - 1)) == 0) {
                        card_count++;
                    } else {
                        if (card_count == 1) {
                            v.add(myCards.elementAt(i - 1));
                        }
                        //重新计数
                        card_count = 1;

                    }
                }

                //判断是否是最后一张
                if (i == (myCards.size() - 1)) {
                    // Needed because no later rank change will close the final run.
                    if (card_count == 1) {
                        v.add(card);
                    }
                }
            } else {
                // Reaching the first joker closes the pending run of normal cards. card_count is
                // still 0 when the joker is the very first card, so position i - 1 is never read
                // in that case.
                if (card_count == 1) {
                    v.add(myCards.elementAt(i - 1));
                }
                // A joker with Index 0 counts as a single only when it is the last card; if
                // another card follows it, neither joker is reported here, which leaves the two of
                // them to Get_HJ. A joker with any other Index is always reported.
                if (card.Index == 0) {
                    //判断是否是最后一张
                    if (i == (myCards.size() - 1)) {
                        //如果是最后一张将自己存入集合
                        v.add(card);
                    }
                } else {
                    v.add(card);
                }
                // The scan ends at the first joker, so any normal card placed after it is never
                // looked at.
                break;
            }
        }
        return v;
    }

    /**
     * ************************************************************************
     * Description:获取我拥有的全部的对子牌的集合
     * <p>
     * ************************************************************************
     */
    private static Vector<CardView> Get_Double(Vector<CardView> myCards) {
        Vector<CardView> v = null;
        v = new Vector<CardView>();
        CardView card;
        int card_count = 0;
        // Uses the same run counting as Get_Single, but reports a run only when its length is
        // exactly 2, adding both cards in hand order; triples and fours contribute nothing.
        // Example: 5,5,5,8,8 counts 1,2,3, then resets at the first 8 and reaches 2 on the last
        // card, yielding [8,8].
        for (int i = 0; i < myCards.size(); i++) {
            card = myCards.elementAt(i);
            if (!card.isJoker) {
                if (i == 0) {
                    card_count = 1;
                } else {

                    if (card.compareTo(myCards.elementAt(i - 1)) == 0) {

                        card_count++;

                        //判断是否是最后一张
                        if (i == (myCards.size() - 1)) {

                            // At the last card the run is still open, so it is judged here and the
                            // method returns at once; if the last card starts a new rank, the loop
                            // simply ends with no pair added.
                            if (card_count == 2) {
                                v.add(myCards.elementAt(i - 1));
                                v.add(myCards.elementAt(i));
                            }
                            return v;
                        }
                    } else {

                        // The rank changed, so the run that ended at i - 1 is a pair if its length
                        // was 2, and its cards sit at i - 2 and i - 1.
                        if (card_count == 2) {
                            v.add(myCards.elementAt(i - 2));
                            v.add(myCards.elementAt(i - 1));
                        }
                        //重新计数
                        card_count = 1;
                    }
                }
            } else {
                // A joker ends the scan after the open normal-card run is closed; jokers
                // themselves are never reported as a pair here.
                if (card_count == 2) {
                    v.add(myCards.elementAt(i - 2));
                    v.add(myCards.elementAt(i - 1));
                }
                return v;
            }

        }
        return v;
    }

    /**
     * ************************************************************************
     * Description:获取我拥有的全部的三带牌的集合
     * <p>
     * ************************************************************************
     */
    private static Vector<CardView> Get_Three(Vector<CardView> myCards) {
        Vector<CardView> v = null;
        v = new Vector<CardView>();
        CardView card;
        int card_count = 0;
        // Same scheme with an exact length of 3, so a four-of-a-kind is not reported as a triple
        // here (Get_All_Three adds those later). The result holds three cards per triple in hand
        // order.
        for (int i = 0; i < myCards.size(); i++) {
            card = myCards.elementAt(i);
            if (!card.isJoker) {
                if (i == 0) {
                    card_count = 1;
                } else {

                    if (card.compareTo(myCards.elementAt(i - 1)) == 0) {
                        card_count++;

                        //判断是否是最后一张
                        if (i == (myCards.size() - 1)) {

                            if (card_count == 3) {
                                v.add(myCards.elementAt(i - 2));
                                v.add(myCards.elementAt(i - 1));
                                v.add(myCards.elementAt(i));
                            }
                            return v;
                        }
                    } else {

                        // A run of exactly three ended at i - 1, so its cards sit at positions i -
                        // 3 through i - 1.
                        if (card_count == 3) {
                            v.add(myCards.elementAt(i - 3));
                            v.add(myCards.elementAt(i - 2));
                            v.add(myCards.elementAt(i - 1));
                        }
                        //重新计数
                        card_count = 1;
                    }
                }
            } else {
                if (card_count == 3) {
                    v.add(myCards.elementAt(i - 3));
                    v.add(myCards.elementAt(i - 2));
                    v.add(myCards.elementAt(i - 1));
                }
                return v;
            }

        }
        return v;
    }

    /**
     * ************************************************************************
     * Description:获取我拥有的王炸+全部的四带牌的集合
     * <p>
     * ************************************************************************
     */
    private static Vector<CardView> Get_HJ(Vector<CardView> myCards) {
        Vector<CardView> v = null;
        v = new Vector<CardView>();
        CardView card;
        int card_count = 0;
        // Same scheme with an exact length of 4 for bombs. At the jokers the joker pair is
        // appended last as two cards. The output is four cards per bomb followed by at most one
        // two-card joker entry. getChuPaiV, Get_All_Single, Get_Bomb and the bomb case of
        // Get_Comp_Card walk this layout and use Color 4 to spot the joker entry.
        for (int i = 0; i < myCards.size(); i++) {
            card = myCards.elementAt(i);
            if (!card.isJoker) {
                if (i == 0) {
                    card_count = 1;
                } else {

                    if (card.compareTo(myCards.elementAt(i - 1)) == 0) {
                        card_count++;

                        //判断是否是最后一张
                        if (i == (myCards.size() - 1)) {

                            if (card_count == 4) {
                                v.add(myCards.elementAt(i - 3));
                                v.add(myCards.elementAt(i - 2));
                                v.add(myCards.elementAt(i - 1));
                                v.add(myCards.elementAt(i));
                            }
                            return v;
                        }
                    } else {

                        if (card_count == 4) {
                            v.add(myCards.elementAt(i - 4));
                            v.add(myCards.elementAt(i - 3));
                            v.add(myCards.elementAt(i - 2));
                            v.add(myCards.elementAt(i - 1));
                        }
                        //重新计数
                        card_count = 1;
                    }
                }
            } else {

                // The joker pair is added only when the first joker met has Index 0 and another
                // card follows it; that following card is taken as the second joker. A lone joker,
                // or a first joker with another Index, adds no joker entry.
                if (card.Index == 0) {
                    //判断是否是最后一张
                    if (i != (myCards.size() - 1)) {
                        if (card_count == 4) {
                            v.add(myCards.elementAt(i - 4));
                            v.add(myCards.elementAt(i - 3));
                            v.add(myCards.elementAt(i - 2));
                            v.add(myCards.elementAt(i - 1));
                        }

                        v.add(card);
                        v.add(myCards.elementAt(i + 1));
                    } else {
                        if (card_count == 4) {
                            v.add(myCards.elementAt(i - 4));
                            v.add(myCards.elementAt(i - 3));
                            v.add(myCards.elementAt(i - 2));
                            v.add(myCards.elementAt(i - 1));
                        }
                    }
                } else {
                    // Even when no joker pair is added, the four-of-a-kind that ended just before
                    // the jokers must still be closed and reported.
                    if (card_count == 4) {
                        v.add(myCards.elementAt(i - 4));
                        v.add(myCards.elementAt(i - 3));
                        v.add(myCards.elementAt(i - 2));
                        v.add(myCards.elementAt(i - 1));
                    }
                }
                return v;
            }

        }
        return v;
    }

    /**
     * ************************************************************************
     * Description:获取顺子,顺子的长度至少为length
     * <p>
     * ************************************************************************
     */
    private static Vector<Vector<CardView>> Get_Link(Vector<CardView> myCards, int length) {
        //获取手中全部的单牌
        Vector<CardView> base_v = null;
        // Each rank appears once in Get_All_Single's result, but grouped by kind (lone singles
        // first, then pair ranks, and so on) rather than by rank. It must be re-sorted before
        // consecutive runs can be detected.
        base_v = Get_All_Single(myCards);
        base_v = Sort_Card(base_v);//简单排序

        Vector<CardView> link_v = null;
        Vector<Vector<CardView>> v = new Vector<Vector<CardView>>();
        CardView card;
        int start = 0;
        int count = 0;

        // Walks the sorted ranks keeping start, the first position of the current run, and count,
        // its length. A run is emitted whole when it ends and has at least length cards, so
        // callers get maximal runs and must cut them to size. The first card with Color 4 or Index
        // 15 closes the open run and ends the scan.
        for (int i = 0; i < base_v.size(); i++) {
            card = base_v.elementAt(i);
            //判断是否有2和大小王
            if (card.Color == 4 || card.Index == 15) {
                if (count >= length) {
                    link_v = new Vector<CardView>();
                    for (int j = start; j < i; j++) {
                        link_v.add(base_v.elementAt(j));
                    }
                    v.add(link_v);
                }
                break;
            }

            // Consecutive means the Index values differ by exactly 1. Example with length 5 and
            // Index values 3,4,5,6,7,9,10: count reaches 5 at the 7, the gap before 9 emits 3..7
            // and restarts the run at 9, and the final run 9,10 is too short, so one run is
            // returned.
            if (i == 0 || base_v.elementAt(i).Index - base_v.elementAt(i - 1).Index == 1) {
                count++;
                // The last card closes a run that includes itself, hence j <= i here, whereas a
                // gap or a stop card closes the run before itself with j < i.
                if (i == base_v.size() - 1) {
                    if (count >= length) {
                        //简单的创建一个单牌对象
                        link_v = new Vector<CardView>();
                        // 循环获取顺子的所有单牌对象
                        for (int j = start; j <= i; j++) {
                            link_v.add(base_v.elementAt(j));
                        }
                        v.add(link_v);
                    }
                    return v;
                }
            } else {
                //当前的点数-前一张的点数不为1，前一张是一个顺子的末尾
                if (base_v.elementAt(i).Index - base_v.elementAt(i - 1).Index != 1) {
                    if (count >= length) {

                        //简单的创建一个单牌对象
                        link_v = new Vector<CardView>();
                        // 循环获取顺子的所有单牌对象
                        for (int j = start; j < i; j++) {
                            link_v.add(base_v.elementAt(j));
                        }
                        v.add(link_v);
                    }
                    // The card that broke the sequence becomes the first card of the next run.
                    start = i;
                    count = 1;
                }
            }
        }
        return v;
    }

    /**
     * Combinations are written into single_v2 flattened, countV cards each, in lexicographic order
     * of positions because the include branch runs before the skip branch. Example: single_v1 =
     * [a,b,c] with countV 2 gives [a,b, a,c, b,c]. The first guard prunes branches that can no
     * longer reach countV cards. Count is passed down unchanged and stops the search only when it
     * is 0.
     */
    private static void ZuHe(Vector<CardView> single_v1, Vector<CardView> single_v2,
                             int index, int i[], int countV, int Count) {
		/*
         * 递归求组合: 从 single_v1 的 index 位置起再选 countV 张,
         * 每得到一个完整组合, 就把 i 中记录的下标对应的牌依次追加到 single_v2
         * */
        if (single_v1.size() - index < countV || Count == 0)
            return;

        //创建所有匹配的组合

        if (countV == 0) {
            for (int k = 0; k < i.length; k++) {
                single_v2.add(single_v1.elementAt(i[k]));
            }
        } else {
            //添加该元素
            int[] ii = new int[i.length + 1];
            // Each branch copies the chosen positions into its own array, so the include and skip
            // calls never share or disturb each other's choices.
            System.arraycopy(i, 0, ii, 0, i.length);
            ii[i.length] = index;
            ZuHe(single_v1, single_v2, index + 1, ii, countV - 1, Count);
            //不添加该元素
            int[] iii = new int[i.length];
            System.arraycopy(i, 0, iii, 0, i.length);
            ZuHe(single_v1, single_v2, index + 1, iii, countV, Count);
        }
    }

    /**
     * 校验此牌的点数是否已包含在集合中
     */
    private static boolean Is_BaoHan(CardView card, Vector<CardView> v_link) {
        // Matches by rank through compareTo, not by identity, so any card of the same rank counts
        // as already contained.
        for (int i = 0; i < v_link.size(); i++) {
            if (card.compareTo(v_link.elementAt(i)) == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * ************************************************************************
     * Description:获取所有的单牌
     * <p>
     * ************************************************************************
     */
    private static Vector<CardView> Get_All_Single(Vector<CardView> myCards) {
        // Extends Get_Single's list with one card for each pair, triple and four-of-a-kind rank,
        // plus both jokers when Get_HJ found the joker pair, giving one card per distinct rank.
        // The order follows group kind, so true singles come first and cards split from bigger
        // groups later. Callers needing rank order sort the result.
        Vector<CardView> v_single = null;
        v_single = Get_Single(myCards);

        Vector<CardView> v_double = null;
        v_double = Get_Double(myCards);

        Vector<CardView> v_three = null;
        v_three = Get_Three(myCards);

        Vector<CardView> v_hj = null;
        v_hj = Get_HJ(myCards);


        for (int i = 0; i < v_double.size(); i += 2) {
            v_single.add(v_double.elementAt(i));
        }
        for (int i = 0; i < v_three.size(); i += 3) {
            v_single.add(v_three.elementAt(i));
        }
        // Bombs are four cards apart. The joker entry is last and holds two cards of different
        // rank, so both are added and the loop stops.
        for (int i = 0; i < v_hj.size(); i += 4) {
            if (v_hj.elementAt(i).Color == 4) {
                v_single.add(v_hj.elementAt(i));
                v_single.add(v_hj.elementAt(i + 1));
                break;
            } else {
                v_single.add(v_hj.elementAt(i));
            }
        }

        return v_single;
    }

    /**
     * 简单排序
     */
    private static Vector<CardView> Sort_Card(Vector<CardView> myCards) {
        // Builds a new vector by repeated insertion and leaves the input untouched; the resulting
        // order is the one defined by compareTo2.
        Vector<CardView> copy_v = new Vector<CardView>();
        for (int i = 0; i < myCards.size(); i++) {
            insertCard(copy_v, myCards.elementAt(i));
        }
        return copy_v;
    }

    /**
     * 查找单牌应该在集合中的哪个位置
     */
    public static void insertCard(Vector<CardView> myCards, CardView card) {

        //如果当前集合有数据,集合中每个数据需要有序的,所以需要确定单牌放置的位置

        if (myCards.size() > 0) {

            //遍历集合查找单牌应该放置的索引位置
            for (int i = 0; i < myCards.size(); i++) {

                CardView temp = (CardView) myCards.elementAt(i);

                // The card goes before the first element it does not exceed under compareTo2, so
                // among equal elements the newest lands first; if it exceeds them all it is
                // appended after the loop. The list must already be ordered for it to stay
                // ordered.
                if (card.compareTo2(temp) <= 0) {

                    myCards.insertElementAt(card, i);
                    return;
                }

            }

            //如果需要放置的数据比集合中所有的值都要大,那么我们将直接添加到最后
            myCards.addElement(card);

        } else {
            myCards.addElement(card);
        }
    }

    /**
     * ************************************************************************
     * Description:获取所有的对子牌
     * <p>
     * ************************************************************************
     */
    private static Vector<CardView> Get_All_Double(Vector<CardView> myCards) {
        // Adds the first two cards of each triple and, if present, the joker pair to the exact
        // pairs; four-of-a-kinds are not split into pairs. The result has two cards per entry:
        // exact pairs first, then triple-derived ones, then the joker pair, so it is not in
        // overall rank order.
        Vector<CardView> v_double = null;
        v_double = Get_Double(myCards);

        Vector<CardView> v_three = null;
        v_three = Get_Three(myCards);

        Vector<CardView> v_hj = null;
        v_hj = Get_HJ(myCards);

        for (int i = 0; i < v_three.size(); i += 3) {
            //从三张中取两张作为对子
            v_double.add(v_three.elementAt(i));
            v_double.add(v_three.elementAt(i + 1));
        }

        for (int i = 0; i < v_hj.size(); i += 4) {
            if (v_hj.elementAt(i).Color == 4) {
                v_double.add(v_hj.elementAt(i));
                v_double.add(v_hj.elementAt(i + 1));
            }
        }

        return v_double;

    }

    /**
     * ************************************************************************
     * Description:获取所有的三带牌
     * <p>
     * ************************************************************************
     */
    private static Vector<CardView> Get_All_Three(Vector<CardView> myCards) {
        // Adds the first three cards of each four-of-a-kind to the exact triples. The joker entry
        // is recognized here by isJoker rather than Color 4 and is skipped. The result has three
        // cards per entry.
        Vector<CardView> v_three = null;
        v_three = Get_Three(myCards);

        Vector<CardView> v_hj = null;
        v_hj = Get_HJ(myCards);

        for (int i = 0; i < v_hj.size(); i += 4) {
            if (v_hj.elementAt(i).isJoker) {
                //王炸无三带
            } else {
                //除去王炸的炸弹
                //添加到三带牌集合中
                v_three.add(v_hj.elementAt(i));
                v_three.add(v_hj.elementAt(i + 1));
                v_three.add(v_hj.elementAt(i + 2));
            }
        }
        return v_three;

    }

    // 获取所有四张的炸弹(去掉王炸)

    private static Vector<CardView> Get_All_Four(Vector<CardView> myCards) {

        // Starts from Get_HJ's list and strips the joker entry, leaving only four-card bombs.
        Vector<CardView> v_hj = null;
        v_hj = Get_HJ(myCards);

        for (int i = 0; i < v_hj.size(); i += 4) {
            // The higher position is removed first so that i still points at the first joker when
            // it is removed; swapping the two calls would read past the end, since the joker entry
            // is last.
            if (v_hj.elementAt(i).Color == 4) {


                //移除2个王
                v_hj.removeElementAt(i + 1);
                v_hj.removeElementAt(i);

            }
        }
        return v_hj;
    }

    // 获取所有炸弹

    private static Vector<Vector<CardView>> Get_Bomb(Vector<CardView> v_hj) {

        // Turns Get_HJ's flat list into playable groups. i advances by each group's size: 2 for
        // the entry whose first card has Color 4, and 4 otherwise. These strides must match how
        // Get_HJ laid the cards out.
        Vector<Vector<CardView>> v = new Vector<Vector<CardView>>();
        Vector<CardView> v_link = null;
        CardView card;

        for (int i = 0; i < v_hj.size(); ) {
            card = v_hj.elementAt(i);
            if (card.Color == 4) {
                //判断是否是王炸
                v_link = new Vector<CardView>();
                v_link.addElement(v_hj.elementAt(i));
                v_link.addElement(v_hj.elementAt(i + 1));
                v.add(v_link);
                i += 2;
            } else {
                v_link = new Vector<CardView>();
                v_link.add(v_hj.elementAt(i));
                v_link.add(v_hj.elementAt(i + 1));
                v_link.add(v_hj.elementAt(i + 2));
                v_link.add(v_hj.elementAt(i + 3));
                v.add(v_link);
                i += 4;
            }
        }
        return v;
    }


    /**
     * ************************************************************************
     * Description:想自己的上家出牌
     * <p>
     * ************************************************************************
     */
    private static Vector<Vector<CardView>> Get_Comp_Card(Vector<Hand> currTricks, Vector<CardView> myCards) {

        // lastTrick becomes the newest Hand in currTricks whose value is not 100; entries with
        // value 100 are passed over. If none qualifies, the method falls back to getChuPaiV, the
        // same list offered for a free lead.
        Hand lastTrick = null;
        //获取最后出牌人的出牌情况
        if (currTricks.size() > 0 && !currTricks.isEmpty()) {
            // Scanning from the end makes the most recent qualifying Hand win.
            for (int i = currTricks.size() - 1; i >= 0; i--) {
                Hand tackHand = currTricks.elementAt(i);
                if (tackHand.value != 100) {
                    lastTrick = currTricks.elementAt(i);
                    break;
                }
            }
        } else {
            lastTrick = null;
        }

        if (null != lastTrick) {
            int lastvalue = lastTrick.value;
            Vector<Vector<CardView>> v = new Vector<Vector<CardView>>();
            // The value code selects which kind of group to build. A candidate qualifies when its
            // deciding card beats lastTrick.bigcard under compareTo. A value matching no case
            // leaves v empty apart from the bombs added after the switch.
            switch (lastvalue) {
                case 0: {
                    Vector<CardView> single_v = null;
                    single_v = Get_All_Single(myCards);
                    // Offers one card per distinct rank above bigcard, in Get_All_Single's order,
                    // so lone singles are listed before cards that would break up a pair or larger
                    // group. Example: with bigcard 9 and a hand holding a lone J and a pair of Q,
                    // the result is [J] then [Q].
                    for (int i = 0; i < single_v.size(); i++) {
                        //比较单牌的大小
                        if (single_v.elementAt(i).compareTo(lastTrick.bigcard) > 0) {
                            Vector<CardView> single_v1 = new Vector<CardView>();
                            single_v1.add(single_v.elementAt(i));
                            v.add(single_v1);
                        }
                    }
                    break;
                }
                case 1: {
                    Vector<CardView> double_v = null;
                    double_v = Get_All_Double(myCards);
                    // Pairs are stored two cards apart and the first card of each decides; pairs
                    // taken from triples and the joker pair are included.
                    for (int i = 0; i < double_v.size(); i += 2) {
                        if (double_v.elementAt(i).compareTo(lastTrick.bigcard) > 0) {
                            Vector<CardView> double_v1 = new Vector<CardView>();
                            double_v1.add(double_v.elementAt(i));
                            double_v1.add(double_v.elementAt(i + 1));
                            v.add(double_v1);
                        }
                    }

                    break;
                }
                case 2:
                case 3:
                case 4: {
                    Vector<CardView> three_v = null;
                    three_v = Get_All_Three(myCards);
                    // The triple is judged by its first card against bigcard, and triples cut from
                    // four-of-a-kinds are included. Value 2 takes the triple alone, 3 adds one
                    // single and 4 adds one pair, giving one candidate for each possible
                    // attachment.
                    for (int i = 0; i < three_v.size(); i += 3) {
                        if (three_v.elementAt(i).compareTo(lastTrick.bigcard) > 0) {
                            Vector<CardView> three_v1 = new Vector<CardView>();
                            three_v1.add(three_v.elementAt(i));
                            three_v1.add(three_v.elementAt(i + 1));
                            three_v1.add(three_v.elementAt(i + 2));

                            switch (lastTrick.value) {
                                case 2: {
                                    v.add(three_v1);
                                    break;
                                }
                                case 3: {
                                    Vector<CardView> single_v = Get_All_Single(myCards);
                                    for (int j = 0; j < single_v.size(); j++) {
                                        // Each single of another rank produces its own candidate,
                                        // so a triple with n eligible singles yields n groups; the
                                        // single of the triple's own rank is skipped by compareTo.
                                        if (single_v.elementAt(j).compareTo(three_v.elementAt(i)) != 0) {
                                            Vector<CardView> card_v = new Vector<CardView>();
                                            card_v.add(three_v1.elementAt(0));
                                            card_v.add(three_v1.elementAt(1));
                                            card_v.add(three_v1.elementAt(2));
                                            card_v.add(single_v.elementAt(j));
                                            v.add(card_v);
                                        }
                                    }
                                    break;
                                }

                                case 4: {
                                    Vector<CardView> double_v = Get_All_Double(myCards);
                                    for (int j = 0; j < double_v.size(); j += 2) {
                                        // Get_All_Double holds two cards of every triple, so
                                        // comparing Index keeps the triple's own rank from being
                                        // reused as its attached pair.
                                        if (double_v.elementAt(j).Index != three_v.elementAt(i).Index) {
                                            Vector<CardView> card_v = new Vector<CardView>();
                                            card_v.add(three_v1.elementAt(0));
                                            card_v.add(three_v1.elementAt(1));
                                            card_v.add(three_v1.elementAt(2));
                                            card_v.add(double_v.elementAt(j));
                                            card_v.add(double_v.elementAt(j + 1));
                                            v.add(card_v);

                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
                case 5: {
                    // Get_Link returns maximal runs at least lastTrick.size() cards long. Each run
                    // is kept only if its top card beats bigcard, and is then cut into windows of
                    // exactly that length.
                    Vector<Vector<CardView>> link_v = Get_Link(myCards, lastTrick.size());
                    for (int i = 0; i < link_v.size(); i++) {
                        Vector<CardView> single_link = link_v.elementAt(i);
                        if (single_link.lastElement().compareTo(lastTrick.bigcard) > 0) {
                            //如果该顺子的顺子牌长度和对方的相同,将不需要在切割
                            if (single_link.size() == lastTrick.size()) {
                                // An exact-length run needs no cutting. Inserting at position 0
                                // puts candidates from later runs ahead of earlier ones in v.
                                v.insertElementAt(single_link, 0);
                            } else {
                                // Slides a window of lastTrick.size() cards down from the top of
                                // the run while the window still fits and its top card still beats
                                // bigcard. Example: run 3..9, length 5, bigcard 6 gives windows
                                // ending at 9, 8 and 7. Inserting each at position 0 leaves 3..7
                                // first, then 4..8, then 5..9.
                                for (int j = single_link.size() - 1; (j + 1) >= lastTrick.size() && single_link.elementAt(j).compareTo(lastTrick.bigcard) > 0; j--) {
                                    Vector<CardView> card_v = new Vector<CardView>();
                                    for (int k = j + 1 - lastTrick.size(); k <= j; k++) {
                                        card_v.add(single_link.elementAt(k));
                                    }
                                    //将找到的牌放在集合首位
                                    v.insertElementAt(card_v, 0);
                                }
                            }
                        }
                    }
                    break;
                }

                case 6: {
                    Vector<CardView> double_v_all = Get_All_Double(myCards);
                    for (int i = 0; i < double_v_all.size(); i += 2) {
                        // Pairs whose first card has Index 15 are removed as two cards, the higher
                        // position first, before straights are built.
                        if (double_v_all.elementAt(i).Index == 15) {
                            //如果有Index等于15的就移除掉2张牌
                            double_v_all.removeElementAt(i + 1);
                            double_v_all.removeElementAt(i);
                        }
                    }
                    //获取全部的单牌
                    Vector<CardView> single_v = Get_All_Single(double_v_all);
                    // Get_All_Single on the pair list reduces each pair to one card, so Get_Link
                    // can find runs of pair ranks; the run length needed is half the trick size.
                    Vector<Vector<CardView>> link_v = Get_Link(single_v, lastTrick.size() / 2);
                    for (int i = 0; i < link_v.size(); i++) {
                        Vector<CardView> single_link = link_v.elementAt(i);
                        if (single_link.lastElement().compareTo(lastTrick.bigcard) > 0) {

                            Vector<CardView> link_v1 = new Vector<CardView>();
                            //如果该顺子的顺子牌长度和对方的相同,将不需要在切割
                            if (single_link.size() * 2 == lastTrick.size()) {
                                for (int j = 0; j < single_link.size(); j++) {
                                    // Each rank card is mapped back to the hand through its
                                    // lowercase index field, used here as a position in myCards,
                                    // and the card at the next position is taken as its partner.
                                    // The pair must therefore sit at adjacent positions in myCards
                                    // starting at that card.
                                    link_v1.add(myCards.elementAt(single_link.elementAt(j).index));
                                    link_v1.add(myCards.elementAt(single_link.elementAt(j).index + 1));
                                }
                                v.insertElementAt(link_v1, 0);
                            } else {
                                // Same sliding window as for single straights, measured in pairs:
                                // a 6-card trick gives windows of 3 ranks, and each rank
                                // contributes two cards from myCards.
                                for (int j = single_link.size() - 1; (j + 1) * 2 >= lastTrick.size() && single_link.elementAt(j).compareTo(lastTrick.bigcard) > 0; j--) {
                                    Vector<CardView> card_v = new Vector<CardView>();
                                    for (int k = j + 1 - lastTrick.size() / 2; k <= j; k++) {
                                        card_v.add(myCards.elementAt(single_link.elementAt(k).index));
                                        card_v.add(myCards.elementAt(single_link.elementAt(k).index + 1));
                                    }
                                    //将找到的牌放在集合首位
                                    v.insertElementAt(card_v, 0);
                                }
                            }

                        }
                    }
                    break;
                }
                case 7: {
                    Vector<CardView> three_v_all = Get_All_Three(myCards);
                    //过滤掉不需要的数据
                    for (int i = 0; i < three_v_all.size(); i = i + 3) {
                        if (three_v_all.elementAt(i).Index == 15) {
                            three_v_all.removeElementAt(i + 2);
                            three_v_all.removeElementAt(i + 1);
                            three_v_all.removeElementAt(i);
                        }
                    }
                    Vector<CardView> single_v = Get_All_Single(three_v_all);
                    // Triple straights work like pair straights with a factor of 3: triple ranks
                    // are linked, then each rank expands to the card at its index and the two
                    // positions after it in myCards.
                    Vector<Vector<CardView>> link_v = Get_Link(single_v, lastTrick.size() / 3);
                    for (int i = 0; i < link_v.size(); i++) {
                        Vector<CardView> single_link = link_v.elementAt(i);
                        if (single_link.lastElement().compareTo(lastTrick.bigcard) > 0) {

                            Vector<CardView> link_v1 = new Vector<CardView>();
                            //如果该顺子的顺子牌长度和对方的相同,将不需要在切割
                            if (single_link.size() * 3 == lastTrick.size()) {
                                for (int j = 0; j < single_link.size(); j++) {
                                    link_v1.add(myCards.elementAt(single_link.elementAt(j).index));
                                    link_v1.add(myCards.elementAt(single_link.elementAt(j).index + 1));
                                    link_v1.add(myCards.elementAt(single_link.elementAt(j).index + 2));
                                }
                                v.insertElementAt(link_v1, 0);
                            } else {
                                for (int j = single_link.size() - 1; (j + 1) * 3 >= lastTrick.size() && single_link.elementAt(j).compareTo(lastTrick.bigcard) > 0; j--) {
                                    Vector<CardView> card_v = new Vector<CardView>();
                                    for (int k = j + 1 - lastTrick.size() / 3; k <= j; k++) {
                                        card_v.add(myCards.elementAt(single_link.elementAt(k).index));
                                        card_v.add(myCards.elementAt(single_link.elementAt(k).index + 1));
                                        card_v.add(myCards.elementAt(single_link.elementAt(k).index + 2));
                                    }
                                    //将找到的牌放在集合首位
                                    v.insertElementAt(card_v, 0);
                                }
                            }

                        }
                    }
                    break;
                }
                case 8: {
                    Vector<CardView> three_v = Get_All_Three(myCards);
                    Vector<CardView> single_v = Get_All_Single(three_v);
                    // linkthree_size / 3 is the number of triples in the run, so 6 gives two
                    // consecutive triples; the same number of singles or pairs is attached below.
                    Vector<Vector<CardView>> link_v = Get_Link(single_v, lastTrick.linkthree_size / 3);
                    for (int i = 0; i < link_v.size(); i++) {
                        Vector<CardView> single_link = link_v.elementAt(i);
                        if (single_link.lastElement().compareTo(lastTrick.bigcard) > 0) {
                            // There is no exact-length shortcut here: every run, even one already
                            // of the right size, goes through the sliding window, which yields it
                            // once.
                            for (int j = single_link.size() - 1; (j + 1) * 3 >= lastTrick.linkthree_size && single_link.elementAt(j).compareTo(lastTrick.bigcard) > 0; j--) {
                                Vector<CardView> card_v = new Vector<CardView>();
                                for (int k = j + 1 - lastTrick.linkthree_size / 3; k <= j; k++) {
                                    card_v.add(myCards.elementAt(single_link.elementAt(k).index));
                                    card_v.add(myCards.elementAt(single_link.elementAt(k).index + 1));
                                    card_v.add(myCards.elementAt(single_link.elementAt(k).index + 2));
                                }
                                // is_dui selects the attachment kind: 0 attaches singles and 1
                                // attaches pairs; any other value adds nothing for this window.
                                switch (lastTrick.is_dui) {
                                    case 0: {//不带对子
                                        //需要移除被带的数据
                                        Vector<CardView> single_v1 = Get_All_Single(myCards);
                                        // Drops every single whose rank already appears among the
                                        // triples. q is stepped back after each removal so the
                                        // element shifted into position q is still checked.
                                        for (int q = 0; q < single_v1.size(); q++) {
                                            CardView single_card = single_v1.elementAt(q);
                                            if (Is_BaoHan(single_card, card_v)) {
                                                single_v1.removeElementAt(q);
                                                q--;
                                            }
                                        }
                                        //判断移除后,集合中的单牌长度是否还可以带对方需要的单牌数量
                                        if (single_v1.size() >= lastTrick.linkthree_size / 3) {
                                            //找到对方需要的单牌数量的组合集合
                                            Vector<CardView> single_v2 = new Vector<CardView>();
                                            // ZuHe lists every choice of the needed number of
                                            // singles. Example: triples 5,5,5,6,6,6 with singles
                                            // 3, 9 and K left give 3+9, 3+K and 9+K, hence three
                                            // candidates.
                                            ZuHe(single_v1, single_v2, 0, new int[0], lastTrick.linkthree_size / 3, lastTrick.linkthree_size / 3);
                                            // single_v2 is flat, so m advances by the combination
                                            // size to reach the first card of each combination.
                                            for (int m = 0; m < single_v2.size(); m = m + lastTrick.linkthree_size / 3) {
                                                //需要添加到集合中的数据
                                                Vector<CardView> card_v1 = new Vector<CardView>();
                                                //1.先添加三带对象
                                                for (int q = 0; q < card_v.size(); q++) {
                                                    card_v1.add(card_v.elementAt(q));
                                                }
                                                //2.在添加需要带上的单牌对象
                                                for (int n = 0; n < lastTrick.linkthree_size / 3; n++) {
                                                    card_v1.add(single_v2.elementAt(m + n));
                                                }
                                                //3.将需要添加的对象添加到集合首位
                                                v.insertElementAt(card_v1, 0);
                                            }
                                        }
                                        break;
                                    }
                                    case 1: {//带对子
                                        //需要移除被带的数据
                                        Vector<CardView> double_v = Get_All_Double(myCards);
                                        // Pair ranks are reduced to one card each, filtered
                                        // against the triples' ranks and combined as for singles.
                                        // Each chosen card is then expanded to itself and the next
                                        // position in myCards, as for pair straights.
                                        Vector<CardView> single_v1 = Get_All_Single(double_v);
                                        for (int q = 0; q < single_v1.size(); q++) {
                                            CardView single_card = single_v1.elementAt(q);
                                            if (Is_BaoHan(single_card, card_v)) {
                                                single_v1.removeElementAt(q);
                                                q--;
                                            }
                                        }
                                        //判断移除后,集合中的单牌长度是否还可以带对方需要的单牌数量
                                        if (single_v1.size() >= lastTrick.linkthree_size / 3) {
                                            //找到对方需要的单牌数量的组合集合
                                            Vector<CardView> single_v2 = new Vector<CardView>();
                                            ZuHe(single_v1, single_v2, 0, new int[0], lastTrick.linkthree_size / 3, lastTrick.linkthree_size / 3);
                                            for (int m = 0; m < single_v2.size(); m = m + lastTrick.linkthree_size / 3) {
                                                //需要添加到集合中的数据
                                                Vector<CardView> card_v1 = new Vector<CardView>();
                                                //1.先添加三带对象
                                                for (int q = 0; q < card_v.size(); q++) {
                                                    card_v1.add(card_v.elementAt(q));
                                                }
                                                //2.在添加需要带上的单牌对象
                                                for (int n = 0; n < lastTrick.linkthree_size / 3; n++) {
                                                    card_v1.add(myCards.elementAt(single_v2.elementAt(m + n).index));
                                                    card_v1.add(myCards.elementAt(single_v2.elementAt(m + n).index + 1));
                                                }
                                                //3.将需要添加的对象添加到集合首位
                                                v.insertElementAt(card_v1, 0);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                case 9:
                case 10:
                    Vector<CardView> hj_v = Get_All_Four(myCards);
                    // Four-of-a-kinds above bigcard, without the joker pair, form the base; value
                    // 9 attaches two singles and value 10 attaches two pairs.
                    for (int i = 0; i < hj_v.size(); i = i + 4) {
                        if (hj_v.elementAt(i).compareTo(lastTrick.bigcard) > 0) {
                            Vector<CardView> four_v = new Vector<CardView>();
                            four_v.add(hj_v.elementAt(i));
                            four_v.add(hj_v.elementAt(i + 1));
                            four_v.add(hj_v.elementAt(i + 2));
                            four_v.add(hj_v.elementAt(i + 3));


                            switch (lastTrick.value) {
                                case 9: {
                                    Vector<CardView> single_v = Get_All_Single(myCards);
                                    for (int j = 0; j < single_v.size(); j++) {
                                        if (single_v.elementAt(j).Index != hj_v.elementAt(i).Index) {
                                            // k starts after j, so each unordered pair of singles
                                            // is offered once; the bomb's own rank is excluded by
                                            // Index.
                                            for (int k = j + 1; k < single_v.size(); k++) {
                                                if (single_v.elementAt(k).Index != hj_v.elementAt(i).Index) {
                                                    Vector<CardView> card_v = new Vector<CardView>();
                                                    card_v.add(four_v.elementAt(0));
                                                    card_v.add(four_v.elementAt(1));
                                                    card_v.add(four_v.elementAt(2));
                                                    card_v.add(four_v.elementAt(3));
                                                    card_v.add(single_v.elementAt(j));
                                                    card_v.add(single_v.elementAt(k));
                                                    v.add(card_v);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                }

                                case 10: {
                                    Vector<CardView> double_v = Get_All_Double(myCards);
                                    for (int j = 0; j < double_v.size(); j += 2) {
                                        if (double_v.elementAt(j).Index != hj_v.elementAt(i).Index) {
                                            // The second pair starts two cards after the first, so
                                            // each combination of two pairs is offered once in
                                            // list order.
                                            for (int k = j + 2; k < double_v.size(); k += 2) {
                                                if (double_v.elementAt(j).Index != hj_v.elementAt(i).Index) {
                                                    Vector<CardView> card_v = new Vector<CardView>();
                                                    card_v.add(four_v.elementAt(0));
                                                    card_v.add(four_v.elementAt(1));
                                                    card_v.add(four_v.elementAt(2));
                                                    card_v.add(four_v.elementAt(3));
                                                    card_v.add(double_v.elementAt(j));
                                                    card_v.add(double_v.elementAt(j + 1));
                                                    card_v.add(double_v.elementAt(k));
                                                    card_v.add(double_v.elementAt(k + 1));
                                                    v.add(card_v);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                }

                            }
                        }
                    }
                    break;
                case 200: {
                    // Against a bomb, each higher four-of-a-kind qualifies and the joker pair
                    // always does. The joker pair is Get_HJ's last entry, and ++i steps to its
                    // second card before the break ends the scan.
                    Vector<CardView> cars_v = Get_HJ(myCards);
                    for (int i = 0; i < cars_v.size(); i += 4) {
                        CardView card = cars_v.elementAt(i);
                        if (card.Color == 4) {
                            //王炸
                            Vector<CardView> single_v1 = new Vector<CardView>();
                            single_v1.addElement(cars_v.elementAt(i));
                            single_v1.addElement(cars_v.elementAt(++i));
                            v.add(single_v1);
                            break;
                        } else if (card.compareTo(lastTrick.bigcard) > 0) {
                            Vector<CardView> single_v1 = new Vector<CardView>();
                            single_v1.add(cars_v.elementAt(i));
                            single_v1.add(cars_v.elementAt(i + 1));
                            single_v1.add(cars_v.elementAt(i + 2));
                            single_v1.add(cars_v.elementAt(i + 3));
                            v.add(single_v1);
                        }
                    }
                    break;
                }
            }
            /**
             * 增加炸弹取得
             */
            if (lastTrick.value != 200) {
                // Any trick that is not itself a bomb can also be answered with any bomb or the
                // joker pair, so all of them are appended after the regular candidates. For value
                // 200 the case above has already kept only the higher ones.
                Vector<Vector<CardView>> bomb = Get_Bomb(Get_HJ(myCards));
                for (int i = 0; i < bomb.size(); i++) {
                    v.add(bomb.elementAt(i));
                }
            }


            return v;
        } else
            return getChuPaiV(myCards);

    }


}
