/*
 * Gson target for a business-licence OCR result, in which words_result maps each Chinese JSON key
 * onto a Words wrapper that holds the recognised text. Callers read getWords_result() and then one
 * getter per field. Any of these may be null when its key was absent from the JSON.
 */
package com.zendelin.owner.logic.model;

import com.google.gson.annotations.SerializedName;

/*
    百度OCR营业执照识别结果
 */
public class EnterpriseCode {

    private WordsResult words_result;

    public WordsResult getWords_result() {
        return words_result;
    }

    public static class WordsResult {
        /**
         * SerializedName binds the Chinese JSON key while the Java field keeps an English name,
         * and the getters expose the same fields under the Chinese names.
         */
        @SerializedName("社会信用代码")
        private Words creditCode;
        @SerializedName("法人")
        private Words legalPerson;
        @SerializedName("单位名称")
        private Words companyName;
        @SerializedName("成立日期")
        private Words companyTime;
        @SerializedName("注册资本")
        private Words capital;
        @SerializedName("地址")
        private Words address;
        @SerializedName("类型")
        private Words type;

        public Words get社会信用代码() {
            return creditCode;
        }

        public Words get法人() {
            return legalPerson;
        }

        public Words get单位名称() {
            return companyName;
        }

        public Words get成立日期() {
            return companyTime;
        }

        public Words get注册资本() {
            return capital;
        }

        public Words get地址() {
            return address;
        }

        public Words get类型() {
            return type;
        }
    }

    /**
     * Each recognised value arrives as an object whose words member holds the text.
     */
    public static class Words {
        public String words;
    }
}
