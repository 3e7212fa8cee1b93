/*
 * Plain media record of five string fields that can be passed between Android components as a
 * Parcelable. Writing and reading go field by field in one fixed order.
 */
package app.media;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable{
	public String name;
	public String size;
	public String path;
	public String thumbnail;
    public String extraInfo;
    
    /**
     * Reads the strings back in exactly the order writeToParcel writes them; reordering either
     * side would shift values into the wrong fields.
     */
    public MediaItem(Parcel in){
    	this.name = in.readString();
    	this.size = in.readString();
    	this.path = in.readString();
    	this.thumbnail = in.readString();
    	this.extraInfo = in.readString();
    }
    
    
    public MediaItem(String name, String size, String path, String thumbnail, String extraInfo) {
    	
        this.name = name;
        this.size = size;
        this.path = path;
        this.thumbnail = thumbnail;
        this.extraInfo = extraInfo;
     }



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(size);
		dest.writeString(path);
		dest.writeString(thumbnail);
		dest.writeString(extraInfo);
	}
	
	 /**
	  * Android calls this to rebuild single items and to allocate arrays when unparcelling.
	  */
	 public static final Parcelable.Creator<MediaItem> CREATOR
	    = new Parcelable.Creator<MediaItem>() {
	    
	  public MediaItem createFromParcel(Parcel in) {
	        return new MediaItem(in);
	    }
	
	    public MediaItem[] newArray(int size) {
	        return new MediaItem[size];
	    }
	};


	@Override
	public int describeContents() {
		return 0;
	}
}
