package draw.dkqoir.qiao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

/**
 * One function of the function board: its template (pos) and trig sub-type (childpos), pen colour, formula text hs
 * and the coefficients a to d as typed. Passed between the board's screens and stored by LitePal (saved functions).
 */
public class Hsmodel extends LitePalSupport implements Parcelable {
    public int pos;
    public int childpos;
    public int pancolor;
    public String hs;
    public String a;
    public String b;
    public String c;
    public String d;

    public Hsmodel() {
    }

    public Hsmodel(int pos, int childpos, int pancolor, String hs, String a, String b, String c, String d) {
        this.pos = pos;
        this.childpos = childpos;
        this.pancolor = pancolor;
        this.hs = hs;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    protected Hsmodel(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pos);
        dest.writeInt(childpos);
        dest.writeInt(pancolor);
        dest.writeString(hs);
        dest.writeString(a);
        dest.writeString(b);
        dest.writeString(c);
        dest.writeString(d);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return hs + " a=" + a + " b=" + b + " c=" + c + " d=" + d;
    }

    public static final Creator<Hsmodel> CREATOR = new Creator<Hsmodel>() {
        @Override
        public Hsmodel createFromParcel(Parcel in) {
            return new Hsmodel(in);
        }

        @Override
        public Hsmodel[] newArray(int size) {
            return new Hsmodel[size];
        }
    };
}
