package minolor.biz.wallet.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import minolor.biz.wallet.Constants;

/**
 * Opens purses.db, the list of purses and their wallet database files.
 */
public class PursesDatabaseOpenHelper extends OrmLiteSqliteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private Dao<Purse, Integer> mPurseDao;

    public PursesDatabaseOpenHelper(Context context) {
        super(context, Constants.DB_PURSES_NAME, null, DATABASE_VERSION);
    }

    /**
     * A failure is rethrown so that SQLite rolls the creation back and tries again on the next
     * open.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Purse.class);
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

    public Dao<Purse, Integer> getPurseDao() throws SQLException {
        if (mPurseDao == null) {
            mPurseDao = getDao(Purse.class);
        }
        return mPurseDao;
    }
}
