/*
 * Holds one tradeable item's attributes and lets it cross Android component boundaries either as a
 * Parcel or through Java serialization. The Parcel constructor and writeToParcel must read and
 * write the same fields in the same order, with each boolean packed as the int 1 or 0. The two
 * comparison methods differ in strictness: equals matches name, color, certification and the
 * blueprint flag, while isEqualToGarageItem also requires the same lock state and quantity. toJson
 * emits only the trade-relevant fields and leaves out id, rarity and lock state.
 */
package com.dalrotia.rltradingpost.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RocketLeagueItem implements Serializable, Parcelable
{
    /**
     * Neither public constructor assigns this, so it stays null until setId is called or a Parcel
     * supplies it.
     */
    private String _id;
    private String category = "";
    private String name;
    private String color = "None";
    private String certification = "None";
    private int quantity = 1;
    private String rarity = "";
    private boolean isLocked;
    private boolean isBlueprint = false;

    /**
     * Leaves category and rarity empty, color and certification at "None", quantity at 1, and both
     * flags false.
     */
    public RocketLeagueItem(String name)
    {
        this.name = name;
    }

    public RocketLeagueItem(String category, String name, String color, String certification)
    {
        this.category = category;
        this.name = name;
        this.color = color;
        this.certification = certification;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side shifts
     * every later value into the wrong field. An int of 1 becomes true, and any other value
     * becomes false.
     */
    protected RocketLeagueItem(Parcel in)
    {
        _id = in.readString();
        isLocked = in.readInt() == 1;
        category = in.readString();
        name = in.readString();
        color = in.readString();
        certification = in.readString();
        quantity = in.readInt();
        rarity = in.readString();
        isBlueprint = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(_id);
        dest.writeInt(isLocked ? 1 : 0);
        dest.writeString(category);
        dest.writeString(name);
        dest.writeString(color);
        dest.writeString(certification);
        dest.writeInt(quantity);
        dest.writeString(rarity);
        dest.writeInt(isBlueprint ? 1 : 0);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }


    /**
     * Lets Android rebuild single items and typed arrays from a Parcel, delegating each item to
     * the Parcel constructor.
     */
    public static final Creator<RocketLeagueItem> CREATOR = new Creator<RocketLeagueItem>()
    {
        @Override
        public RocketLeagueItem createFromParcel(Parcel in)
        {
            return new RocketLeagueItem(in);
        }

        @Override
        public RocketLeagueItem[] newArray(int size)
        {
            return new RocketLeagueItem[size];
        }
    };


    /**
     * Ignores category, quantity, rarity, id and lock state, so two stacks of the same painted,
     * certified item with quantities 1 and 5 compare equal. The name, color and certification of
     * this object must be non-null, because equals is called on them.
     */
    public boolean equals(RocketLeagueItem otherItem)
    {
        return (this.name.equals(otherItem.getName()) &&
                this.color.equals(otherItem.getColor()) &&
                this.certification.equals(otherItem.getCertification()) &&
                this.isBlueprint == otherItem.getIsBlueprint());
    }

    /**
     * Stricter match for inventory entries: it adds lock state and quantity to the checks that
     * equals makes. Category, rarity and id still do not count.
     */
    public boolean isEqualToGarageItem(RocketLeagueItem otherItem)
    {
        return (this.name.equals(otherItem.getName()) &&
                this.color.equals(otherItem.getColor()) &&
                this.certification.equals(otherItem.getCertification()) &&
                this.isLocked == otherItem.getIsLocked() &&
                this.quantity == otherItem.getQuantity()) &&
                this.isBlueprint == otherItem.getIsBlueprint()
                ;
    }

    /**
     * Builds a separate item with every field copied; the String fields share references to
     * immutable values.
     */
    public RocketLeagueItem clone()
    {
        RocketLeagueItem clone = new RocketLeagueItem(this.category, this.name, this.color, this.certification);
        clone.setId(this._id);
        clone.setQuantity(this.quantity);
        clone.setRarity(this.rarity);
        clone.setIsLocked(this.isLocked);
        clone.setIsBlueprint(this.isBlueprint);
        return clone;
    }

    /**
     * Writes the blueprint flag under the key "isblueprint", the same key TradeListing reads for
     * listed items. On a JSONException it logs the error and returns an empty object instead of
     * throwing.
     */
    public JSONObject toJson()
    {
        try
        {
            JSONObject jsonItem = new JSONObject();
            jsonItem.put("category", category);
            jsonItem.put("name", name);
            jsonItem.put("color", color);
            jsonItem.put("certification", certification);
            jsonItem.put("quantity", quantity);
            jsonItem.put("isblueprint", isBlueprint);
            return jsonItem;
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public String getId()
    {
        return _id;
    }

    public String getCategory()
    {
        return category;
    }

    public String getName()
    {
        return name;
    }

    public String getColor()
    {
        return color;
    }

    public String getCertification()
    {
        return certification;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public String getRarity()
    {
        return rarity;
    }

    public boolean getIsLocked() {
        return isLocked;
    }

    public boolean getIsBlueprint() { return isBlueprint; }

    public void setId(String _id)
    {
        this._id = _id;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    public void setCertification(String certification)
    {
        this.certification = certification;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public void setRarity(String rarity)
    {
        this.rarity = rarity;
    }

    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public void setIsBlueprint(boolean isBlueprint) { this.isBlueprint = isBlueprint; }
}
