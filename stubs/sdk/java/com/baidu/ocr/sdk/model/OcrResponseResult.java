// Stand-in for Baidu's OCR SDK (not served by any registry): a recognition's answer.
package com.baidu.ocr.sdk.model;

public class OcrResponseResult extends ResponseResult {
}
