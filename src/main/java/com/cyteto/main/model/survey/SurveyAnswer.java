package com.cyteto.main.model.survey;

import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.microactivity.challengedata.ChallengeOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's answer to one survey page: either chosen options or a single value with its data
 * type, sent as the userChallenge of that page's challenge.
 */
public class SurveyAnswer implements Serializable {

    private String data;
    private int dataType = MicroActivityModel.ChallengeDataType.Missing.intValue();
    private List<ChallengeOption> options;

    private SurveyAnswer() {
    }

    /**
     * An answer without a value, for pages that only need to be confirmed.
     */
    public static SurveyAnswer create() {
        return new SurveyAnswer();
    }

    public static SurveyAnswer create(ChallengeOption option) {
        SurveyAnswer answer = new SurveyAnswer();
        answer.options = new ArrayList<>();
        if (option != null) {
            answer.options.add(option);
        }
        return answer;
    }

    public static SurveyAnswer create(List<ChallengeOption> options) {
        SurveyAnswer answer = new SurveyAnswer();
        answer.options = options != null ? new ArrayList<>(options) : new ArrayList<ChallengeOption>();
        return answer;
    }

    public static SurveyAnswer create(String value) {
        SurveyAnswer answer = new SurveyAnswer();
        answer.data = value;
        answer.dataType = MicroActivityModel.ChallengeDataType.String.intValue();
        return answer;
    }

    public static SurveyAnswer create(int value) {
        SurveyAnswer answer = new SurveyAnswer();
        answer.data = String.valueOf(value);
        answer.dataType = MicroActivityModel.ChallengeDataType.Integer.intValue();
        return answer;
    }

    public static SurveyAnswer create(boolean value) {
        SurveyAnswer answer = new SurveyAnswer();
        answer.data = value ? "true" : "false";
        answer.dataType = MicroActivityModel.ChallengeDataType.Boolean.intValue();
        return answer;
    }

    /**
     * A new, changeable map each call: {"data", "dataType"} for a value, {"challengeAnswers"} for
     * chosen options, empty for an answer without a value.
     */
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>();
        if (data != null) {
            map.put("data", data);
            map.put("dataType", dataType);
        } else if (options != null) {
            List<Map<String, Object>> answers = new ArrayList<>();
            for (ChallengeOption option : options) {
                answers.add(option.toMap());
            }
            map.put("challengeAnswers", answers);
        }
        return map;
    }

    /**
     * The sum of the chosen options' weights; 0 for a value answer.
     */
    public int getWeight() {
        int weight = 0;
        if (options != null) {
            for (ChallengeOption option : options) {
                weight += option.getWeight();
            }
        }
        return weight;
    }

    /**
     * True when a "deny" option was chosen.
     */
    public boolean isDeny() {
        if (options != null) {
            for (ChallengeOption option : options) {
                if (option.isDeny()) return true;
            }
        }
        return false;
    }

    /**
     * True when a chosen option brings follow-up pages.
     */
    public boolean hasFollowUp() {
        if (options != null) {
            for (ChallengeOption option : options) {
                if (option.hasFollowUp()) return true;
            }
        }
        return false;
    }
}
