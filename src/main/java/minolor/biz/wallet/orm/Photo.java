package minolor.biz.wallet.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Photos")
public class Photo {
    @DatabaseField(generatedId = true, canBeNull = false)
    private int Id;
    /**
     * Full path of the image file.
     */
    @DatabaseField
    private String Image_Name;
    /**
     * The back reference WalletRecord's photos collection is built from. Only the record's id is
     * loaded with a photo.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = false, canBeNull = false, columnName = "record_id")
    private WalletRecord Record;

    public Photo(){}

    public Photo(String imageName, WalletRecord record) {
        Image_Name = imageName;
        Record = record;
    }

    public String getImageName() {
        return Image_Name;
    }

    WalletRecord getRecord() {
        return Record;
    }
}
