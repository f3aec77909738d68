// Stand-in for Baidu's OCR SDK (a cloud service, not served by any registry): the token is granted at once;
// a business licence or an ID card is "recognized" as the JSON that a run or a test put in `words` for that image's path,
// else onError.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

public class OCR {
    /** image file path -> the service's JSON answer ({"words_result": {...}}) */
    public static final Map<String, String> words = new HashMap<>();

    private static final OCR INSTANCE = new OCR();

    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        // The listener runs before this returns, on the caller's thread; the real SDK answers
        // later, after a network request.
        listener.onResult(new AccessToken("stand-in"));
    }

    public void recognizeBusinessLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        String json = words.get(params.getImageFile().getAbsolutePath());
        if (json == null) {
            listener.onError(new OCRError(216630, "recognize error"));
            return;
        }
        OcrResponseResult result = new OcrResponseResult();
        result.setJsonRes(json);
        listener.onResult(result);
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        String json = words.get(params.getImageFile().getAbsolutePath());
        IDCardResult result = null;
        try {
            result = json == null ? null : new IDCardResult(json);
        } catch (JSONException ignored) {
        }
        if (result == null) {
            listener.onError(new OCRError(216633, "recognize id card error"));
            return;
        }
        listener.onResult(result);
    }
}
