package minolor.biz.wallet.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Opens one purse's wallet database, e.g. "0_wallet.db" in the app's databases folder.
 */
public class WalletDatabaseOpenHelper extends OrmLiteSqliteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private Dao<WalletRecord, Integer> mRecordDao;
    private Dao<Photo, Integer> mPhotoDao;

    public WalletDatabaseOpenHelper(Context context, String walletFileName) {
        super(context, walletFileName, null, DATABASE_VERSION);
    }

    /**
     * A failure is rethrown so that SQLite rolls the creation back and tries again on the next
     * open.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, WalletRecord.class);
            TableUtils.createTable(connectionSource, Photo.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only version 1 exists, so there is nothing to upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
    }

    public Dao<WalletRecord, Integer> getRecordDao() throws SQLException {
        if (mRecordDao == null) {
            mRecordDao = getDao(WalletRecord.class);
        }
        return mRecordDao;
    }

    public Dao<Photo, Integer> getPhotoDao() throws SQLException {
        if (mPhotoDao == null) {
            mPhotoDao = getDao(Photo.class);
        }
        return mPhotoDao;
    }
}
