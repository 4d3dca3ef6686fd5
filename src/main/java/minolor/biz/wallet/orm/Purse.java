package minolor.biz.wallet.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Purses")
public class Purse {
    @DatabaseField(generatedId = true, canBeNull = false)
    private int Id;
    /**
     * File name of the purse's wallet database, e.g. "0_wallet.db".
     */
    @DatabaseField(canBeNull = false)
    private String Wallet_File;
    @DatabaseField
    private String Name;
    @DatabaseField
    private String Password;
    @DatabaseField
    private Date Date;

    public Purse(){}

    public Purse(String walletFile, String name, String password, Date date) {
        Wallet_File = walletFile;
        Name = name;
        Password = password;
        Date = date;
    }

    public int getId() {
        return Id;
    }

    public String getWalletFile() {
        return Wallet_File;
    }

    public String getName() {
        return Name;
    }

    public String getPassword() {
        return Password;
    }

    public Date getDate() {
        return Date;
    }
}
