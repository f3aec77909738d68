/*
 * One province parsed from the province, city and area JSON, with its cities and each city's area
 * names. getPickerViewText lets an options picker show the province name directly.
 */
package com.zendelin.owner.logic.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/*
    省市区 assets/province.json
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * A city together with the plain list of its area names.
     */
    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
