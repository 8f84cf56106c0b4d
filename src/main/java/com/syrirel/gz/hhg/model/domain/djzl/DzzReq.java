/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.syrirel.gz.hhg.model.domain.djzl;

public class DzzReq {
}
