package com.syrirel.gz.hhg.model.domain;

/**
 * 首页镇街
 */
public class TownshipBean {
}
