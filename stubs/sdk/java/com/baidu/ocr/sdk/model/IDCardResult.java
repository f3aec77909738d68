// Stand-in for Baidu's OCR SDK (not served by any registry): an ID card's fields, read from the service's
// JSON answer ({"words_result": {"姓名": {"words": "…"}, …}}); a field the answer lacks is null.
package com.baidu.ocr.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class IDCardResult {
    private final JSONObject fields;

    public IDCardResult(String json) throws JSONException {
        fields = new JSONObject(json).getJSONObject("words_result");
    }

    private Word word(String name) {
        JSONObject field = fields.optJSONObject(name);
        return field == null ? null : new Word(field.optString("words"));
    }

    public Word getName() { return word("姓名"); }

    public Word getIdNumber() { return word("公民身份号码"); }

    public Word getGender() { return word("性别"); }

    public Word getEthnic() { return word("民族"); }

    public Word getBirthday() { return word("出生"); }

    public Word getAddress() { return word("住址"); }

    public Word getIssueAuthority() { return word("签发机关"); }

    public Word getSignDate() { return word("签发日期"); }

    public Word getExpiryDate() { return word("失效日期"); }
}
