package com.torbetix.ai.widget.azlist;

import com.torbetix.ai.model.FriendModel;

import java.util.Comparator;

/**
 * 字母比较器
 */
public class LettersComparator implements Comparator<AZItemEntity<FriendModel>> {

    @Override
    public int compare(AZItemEntity<FriendModel> lhs, AZItemEntity<FriendModel> rhs) {
        // "@" always sorts first and "#" always last, and equal letters are equal. Every other
        // value uses plain String order.
        if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
            return 0;
        } else if (lhs.getSortLetters().equals("@") || rhs.getSortLetters().equals("#")) {
            return -1;
        } else if (lhs.getSortLetters().equals("#") || rhs.getSortLetters().equals("@")) {
            return 1;
        } else {
            return lhs.getSortLetters().compareTo(rhs.getSortLetters());
        }
    }
}
