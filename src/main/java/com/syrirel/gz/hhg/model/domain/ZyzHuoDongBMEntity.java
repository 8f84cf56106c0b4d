package com.syrirel.gz.hhg.model.domain;

/**
 * 志愿活动报名结果
 */
public class ZyzHuoDongBMEntity {
}
