/*
 * Maps one wallet entry to the Wallet_Records table through ORMLite annotations, holding an
 * amount, a short type code, a required date, a description and the photos attached to it. ORMLite
 * fills the fields from query rows, and callers read or change them through plain getters and
 * setters.
 */
package minolor.biz.wallet.orm;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Wallet_Records")
public class WalletRecord {
    /**
     * Neither constructor sets this, so it stays 0 until ORMLite assigns the generated key on
     * insert.
     */
    @DatabaseField(generatedId = true, canBeNull = false)
    private int Id;
    /**
     * Eager loading fetches the photos whenever the record is queried; ORMLite can fill this only
     * if Photo holds a foreign field pointing back to this class.
     */
    @ForeignCollectionField(eager = true)
    ForeignCollection<Photo> photos;
    @DatabaseField(canBeNull = true)
    private double Sum;
    @DatabaseField(defaultValue = "0")
    private short Value_Type;
    @DatabaseField(columnName = "Date", canBeNull = false)
    private Date Date;
    @DatabaseField(defaultValue = "")
    private String Description;

    /**
     * ORMLite needs a no-argument constructor to build instances from query rows.
     */
    public WalletRecord(){}

    /**
     * Leaves photos null and Id at 0.
     */
    public WalletRecord(double inpSumm, short inpType,
                        Date inpDate, String inpDescription) {
        Sum = inpSumm;
        Value_Type = inpType;
        Date = inpDate;
        Description = inpDescription;
    }

    public int getId() {
        return Id;
    }

    public double getSum() {
        return Sum;
    }

    public void setSum(double sum) {
        Sum = sum;
    }

    public Date getDate() {
        return Date;
    }

    public void setDate(Date date) {
        Date = date;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public short getValueType() {
        return Value_Type;
    }

    public void setValueType(short type) {
        Value_Type = type;
    }

    public ForeignCollection<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(ForeignCollection<Photo> photos) {
        this.photos = photos;
    }
}
