// Stand-in for Android-PickerView's wheel item interface (not served by any registry): the text an item shows.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
