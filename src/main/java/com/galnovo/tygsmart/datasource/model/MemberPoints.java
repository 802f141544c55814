/*
 * Holds a member's points summary: total score, day scores, a signed-today flag, a sign-in count
 * and an image path, plus the sign-in rule table. getSignRulePointsList turns the rule table into
 * a list of scores ordered by each rule's num.
 */
package com.galnovo.tygsmart.datasource.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemberPoints {
    /**
     * totalScoreDay : 2
     * totalScore : 19
     * signToday : 1
     * scoreDay : 2
     * signCount : 1
     */

    private int totalScoreDay;
    private int totalScore;
    private int signToday;
    private int scoreDay;
    private String imagePath;
    public int getScoreDay() {
        return scoreDay;
    }

    public void setScoreDay(int scoreDay) {
        this.scoreDay = scoreDay;
    }
    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Declared after the first accessors but part of the same summary data as the fields above.
     */
    private int signCount;
    /**
     * num : 1
     * id : 1
     * score : 1
     */

    private List<SignRuleBean> signRule;

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public int getSignToday() {
        return signToday;
    }

    public void setSignToday(int signToday) {
        this.signToday = signToday;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getTotalScoreDay() {
        return totalScoreDay;
    }

    public void setTotalScoreDay(int totalScoreDay) {
        this.totalScoreDay = totalScoreDay;
    }

    public List<SignRuleBean> getSignRule() {
        return signRule;
    }

    /**
     * Sorts the stored signRule list in place by ascending num, which changes the list getSignRule
     * returns, then copies each score in that order. Example: rules (num 3, score 5), (num 1,
     * score 1), (num 2, score 2) give [1, 2, 5]. A null signRule gives an empty list, never null.
     */
    public List<Integer> getSignRulePointsList() {
        List<Integer> signRulePointsList = new ArrayList<>();
        if (signRule != null) {
            Collections.sort(signRule, (bean1, bean2) -> {
                return bean1.getNum() - bean2.getNum();
            });
            for (int i = 0; i < signRule.size(); i++) {
                signRulePointsList.add(signRule.get(i).getScore());
            }
        }
        return signRulePointsList;
    }

    public void setSignRule(List<SignRuleBean> signRule) {
        this.signRule = signRule;
    }

    /**
     * num is the key the points list is ordered by; id is a String even though the sample above
     * shows a number.
     */
    public static class SignRuleBean implements Serializable {
        private int num;
        private String lastModifyTime;
        private String id;
        private int score;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLastModifyTime() {
            return lastModifyTime;
        }

        public void setLastModifyTime(String lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
