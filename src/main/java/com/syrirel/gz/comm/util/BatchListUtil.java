/*
 * Splits a list into consecutive chunks of a given size, each copied into its own ArrayList; only
 * the last chunk may be shorter.
 */
package com.syrirel.gz.comm.util;

import java.util.ArrayList;
import java.util.List;

public class BatchListUtil<E> {

    public List<ArrayList<E>> subList(List<E> list, Integer size) {

        List<ArrayList<E>> finalList = new ArrayList<ArrayList<E>>();
        // size must be positive, since zero throws ArithmeticException here; 7 items by 3 gives
        // [0,3), [3,6), [6,7).
        int initNumber = list.size() / size;
        List<E> dataList = new ArrayList<>();
        //不断创建list集合
        for (int i = 0; i <= initNumber; i++) {
            //起始下标
            int m = i * size;
            //结束下标
            int n = size + m;
            if (i == initNumber) {
                //如果是最后的集合,则长度设置为初始数据的长度数
                dataList = new ArrayList<E>(list.subList(m, list.size()));
            } else {
                //当前循环不是最后一个数组 --》每次增加size对应的长度的数据
                dataList = new ArrayList<E>(list.subList(m, n));
            }
            // An evenly divided length such as 6 by 3, or an empty input, leaves the last pass
            // empty, and this check drops it.
            if (dataList.size() > 0) {
                finalList.add((ArrayList<E>) dataList);
            }
        }
        return finalList;
    }
}
