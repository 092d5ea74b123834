/*
 * Sends p with app=xxmsg. The reply model's data holds total and count as ints and a list of
 * entries. Each entry implements Android's Parcelable by hand so it can be written to and rebuilt
 * from a Parcel. writeToParcel and the Parcel constructor must handle the seven fields in the same
 * order, and the platform rebuilds entries through CREATOR.
 */
package com.solnonia.maidanmao.member.net.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class XxmsgRequest extends GetRequest {

    public static class XxmsgResponse {
        public static class Data {

            public int total;

            public int count;

            public static class DataList implements Parcelable {
                public String id;

                public String title;

                public String content;

                public int is_read;

                public String time;

                public int type;

                public String url;

                /**
                 * Returns 0 because nothing written here is a file descriptor.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Write order is id, title, content, is_read, time, type, url. A new field
                    // must be written and read at the same position in both places, or every later
                    // value is read into the wrong field.
                    dest.writeString(this.id);
                    dest.writeString(this.title);
                    dest.writeString(this.content);
                    dest.writeInt(this.is_read);
                    dest.writeString(this.time);
                    dest.writeInt(this.type);
                    dest.writeString(this.url);
                }

                /**
                 * Kept public because declaring the Parcel constructor removes Java's implicit
                 * default one, and entries can still be created directly.
                 */
                public DataList() {
                }

                protected DataList(Parcel in) {
                    this.id = in.readString();
                    this.title = in.readString();
                    this.content = in.readString();
                    this.is_read = in.readInt();
                    this.time = in.readString();
                    this.type = in.readInt();
                    this.url = in.readString();
                }

                /**
                 * Android finds this public static field by the name CREATOR when unparcelling.
                 * newArray only sizes the array and leaves its elements null.
                 */
                public static final Parcelable.Creator<DataList> CREATOR = new Parcelable.Creator<DataList>() {
                    public DataList createFromParcel(Parcel source) {
                        return new DataList(source);
                    }

                    public DataList[] newArray(int size) {
                        return new DataList[size];
                    }
                };
            }

            public List<DataList> list;
        }

        public Data data;
    }

    private String p;

    public XxmsgRequest(String p) {
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "xxmsg");
        params.put("p", p);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }
}
