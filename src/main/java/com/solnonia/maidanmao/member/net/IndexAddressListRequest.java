/*
 * Asks the index script for the address_list action with only a user id. The reply is described as
 * a list of addresses that can cross Android component boundaries through a Parcel. requestParams
 * fills the inherited params map, requestUrl fixes the target, and each ListData writes and reads
 * its eleven fields in one shared order.
 */
package com.solnonia.maidanmao.member.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class IndexAddressListRequest extends GetRequest {
    private String uid;

    public IndexAddressListRequest(String uid) {
        this.uid = uid;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "address_list");
        params.put("uid", uid);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }

    public static class AddressListResponse{
        public Data data;

        public static class Data{
            public List<ListData> list;

            /**
             * Same name and fields as the ListData in AddressListRequest, but a separate class, so
             * an instance of one cannot be assigned to the other's type.
             */
            public static class ListData implements Parcelable {
                public String id;
                public String consignee;
                public String mobile;
                public String address;
                public String building;
                public String xpoint;
                public String ypoint;
                public String province;
                public String city;
                public int is_delivery;
                public int sex;


                /**
                 * 0: no file descriptors among the fields.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Nine strings, then is_delivery and sex; this order must stay identical to the
                 * reads in ListData(Parcel), or values land in the wrong fields.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.id);
                    dest.writeString(this.consignee);
                    dest.writeString(this.mobile);
                    dest.writeString(this.address);
                    dest.writeString(this.building);
                    dest.writeString(this.xpoint);
                    dest.writeString(this.ypoint);
                    dest.writeString(this.province);
                    dest.writeString(this.city);
                    dest.writeInt(this.is_delivery);
                    dest.writeInt(this.sex);
                }

                public ListData() {
                }

                protected ListData(Parcel in) {
                    this.id = in.readString();
                    this.consignee = in.readString();
                    this.mobile = in.readString();
                    this.address = in.readString();
                    this.building = in.readString();
                    this.xpoint = in.readString();
                    this.ypoint = in.readString();
                    this.province = in.readString();
                    this.city = in.readString();
                    this.is_delivery = in.readInt();
                    this.sex = in.readInt();
                }

                /**
                 * Creator resolves to Parcelable.Creator through the implemented interface;
                 * Android uses this static field to rebuild instances and typed arrays.
                 */
                public static final Creator<ListData> CREATOR = new Creator<ListData>() {
                    @Override
                    public ListData createFromParcel(Parcel source) {
                        return new ListData(source);
                    }

                    @Override
                    public ListData[] newArray(int size) {
                        return new ListData[size];
                    }
                };
            }
        }
    }
}
