/*
 * Holds the data object of a personal-info response: a list of InfoClass entries, a list of EeInfo
 * entries and one EeCard, each exposed through a plain getter and setter pair. Nothing is
 * validated or defaulted, so every field stays null until its setter is called.
 */
package com.android.cdpcloud.jsonbean.myinfo;

import java.util.List;

//"data":{                      //核心数据
//        "info_class": [],     //信息分类数据数组
//        "ee_info": [],        //人员信息
//        "ee_card": {}         //员工名片信息
//        }
public class MyInfoData {
    private List<InfoClass> info_class;
    private List<EeInfo> ee_info;
    private EeCard ee_card;

    public List<InfoClass> getInfo_class() {
        return info_class;
    }

    public void setInfo_class(List<InfoClass> info_class) {
        this.info_class = info_class;
    }

    public List<EeInfo> getEe_info() {
        return ee_info;
    }

    public void setEe_info(List<EeInfo> ee_info) {
        this.ee_info = ee_info;
    }

    public EeCard getEe_card() {
        return ee_card;
    }

    public void setEe_card(EeCard ee_card) {
        this.ee_card = ee_card;
    }
}
