/*
 * String codes naming the business type attached to image selection. TOU_SU_IMG_TYPE and
 * HELP_ME_IMG_TYPE share one value.
 */
package com.syrirel.gz.comm.model;

public class BizType {
    //反馈
    public static final String FEEDBACK_IMG_SELECT_CODE = "FEEDBACK_IMG_SELECT_CODE";
    //投诉
    public static final String TOU_SU_IMG_TYPE = "HANDLE_AFFAIR";
    //免费拍片
    public static final String FREE_PHOTOS_IMG_TYPE = "HANDLE_CONVENIENTLY";
    //帮办事
    public static final String HELP_ME_IMG_TYPE = "HANDLE_AFFAIR";
}
