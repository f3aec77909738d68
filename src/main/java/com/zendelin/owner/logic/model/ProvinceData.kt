package com.zendelin.owner.logic.model

/*
    省市区数据
 */
data class ProvinceData(
    var province:List<JsonBean>?,
    var city:ArrayList<ArrayList<String>>?,
    var area:ArrayList<ArrayList<ArrayList<String>>>?
    ){
}
