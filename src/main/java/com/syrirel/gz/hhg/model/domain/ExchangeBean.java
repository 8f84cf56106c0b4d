/*
 * Carries one exchange item (an int, a title and a points value) between Android components.
 * writeToParcel flattens it into a Parcel, and CREATOR rebuilds it through the Parcel constructor,
 * so both sides must handle the fields in the same order.
 */
package com.syrirel.gz.hhg.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangeBean implements Parcelable {
    private int imgUrl;
    private String title;
    private String num;//兑换积分

    public ExchangeBean() {

    }

    public ExchangeBean(int imgUrl, String title, String num) {
        this.imgUrl = imgUrl;
        this.title = title;
        this.num = num;
    }

    /**
     * Reads in the exact order writeToParcel writes: the int, then title, then num. Reordering
     * either side would shift values into the wrong fields.
     */
    protected ExchangeBean(Parcel in) {
        imgUrl = in.readInt();
        title = in.readString();
        num = in.readString();
    }

    public static final Creator<ExchangeBean> CREATOR = new Creator<ExchangeBean>() {
        @Override
        public ExchangeBean createFromParcel(Parcel in) {
            return new ExchangeBean(in);
        }

        @Override
        public ExchangeBean[] newArray(int size) {
            return new ExchangeBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero flags that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imgUrl);
        dest.writeString(title);
        dest.writeString(num);
    }

    public int getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(int imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
