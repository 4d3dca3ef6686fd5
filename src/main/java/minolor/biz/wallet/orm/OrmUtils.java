package minolor.biz.wallet.orm;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Database access for purses.db and for the wallet database opened by openWallet. Failures are
 * swallowed and reported by the return value.
 */
public class OrmUtils {

    private static final String WALLET_FILE = "Wallet_File";
    private static final String DATE = "Date";
    private static final String ID = "Id";
    private static final String RECORD_ID = "record_id";

    /**
     * The wallet database all record and photo methods work on; null until openWallet succeeds.
     */
    private static WalletDatabaseOpenHelper mWalletHelper;

    /**
     * Returns the purse kept for the wallet file fileName, creating it first when there is none.
     * A lastModified of 0 dates a new purse now.
     */
    public static Purse insertGetPurse(String fileName, long lastModified, String password,
                                       String name, Context context) {
        Purse mPurse = null;
        PursesDatabaseOpenHelper mHelper = new PursesDatabaseOpenHelper(context);
        try {
            Dao<Purse, Integer> mDao = mHelper.getPurseDao();
            QueryBuilder<Purse, Integer> mQb = mDao.queryBuilder();
            mQb.where().eq(WALLET_FILE, new SelectArg(fileName));
            mPurse = mQb.queryForFirst();
            if (mPurse == null) {
                Date mDate = lastModified == 0 ? new Date() : new Date(lastModified);
                mPurse = new Purse(fileName, name, password, mDate);
                mDao.create(mPurse);
            }
        } catch (Exception e) {
            mPurse = null;
        } finally {
            mHelper.close();
        }
        return mPurse;
    }

    /**
     * Opens the wallet database of the purse purseId in place of the one open before. Returns null
     * when the purse is not found or its database cannot be opened.
     */
    public static Purse openWallet(Context context, int purseId) {
        Purse mPurse = null;
        PursesDatabaseOpenHelper mHelper = new PursesDatabaseOpenHelper(context);
        try {
            mPurse = mHelper.getPurseDao().queryForId(purseId);
            if (mPurse != null) {
                if (mWalletHelper != null) {
                    mWalletHelper.close();
                    mWalletHelper = null;
                }
                // The application context, since the helper outlives the activity.
                mWalletHelper = new WalletDatabaseOpenHelper(context.getApplicationContext(),
                        mPurse.getWalletFile());
                mWalletHelper.getWritableDatabase();
            }
        } catch (Exception e) {
            mPurse = null;
        } finally {
            mHelper.close();
        }
        return mPurse;
    }

    /**
     * period holds the first date included and the first date after it; null reads all records.
     */
    public static List<WalletRecord> getAllRecords(List<Date> period) {
        try {
            QueryBuilder<WalletRecord, Integer> mQb = mWalletHelper.getRecordDao().queryBuilder();
            if (period != null) {
                mQb.where().ge(DATE, new SelectArg(period.get(0)))
                        .and().lt(DATE, new SelectArg(period.get(1)));
            }
            return mQb.orderBy(DATE, true).orderBy(ID, true).query();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The refresh gives a new record its id and its photos collection.
     */
    public static WalletRecord insertUpdateWalletRecord(WalletRecord record) {
        try {
            Dao<WalletRecord, Integer> mDao = mWalletHelper.getRecordDao();
            mDao.createOrUpdate(record);
            mDao.refresh(record);
            return record;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Image files are removed only after the rows are deleted, so a failed delete keeps them.
     */
    public static int deleteWalletRecord(WalletRecord record, boolean removeFiles) {
        try {
            Dao<Photo, Integer> mPhotoDao = mWalletHelper.getPhotoDao();
            QueryBuilder<Photo, Integer> mQb = mPhotoDao.queryBuilder();
            mQb.where().eq(RECORD_ID, new SelectArg(record.getId()));
            List<Photo> mPhotos = mQb.query();
            mPhotoDao.delete(mPhotos);
            int mDeleted = mWalletHelper.getRecordDao().delete(record);
            if (removeFiles) {
                for (Photo mPhoto : mPhotos) {
                    new File(mPhoto.getImageName()).delete();
                }
            }
            return mDeleted;
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getWalletRecordsCount() {
        try {
            return mWalletHelper.getRecordDao().countOf();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Going through the record's collection keeps its photos current for the form's gallery.
     */
    public static Photo insertPhoto(String path, WalletRecord record) {
        try {
            Photo mPhoto = new Photo(path, record);
            if (record.getPhotos() != null) {
                if (!record.getPhotos().add(mPhoto)) {
                    return null;
                }
            } else {
                mWalletHelper.getPhotoDao().create(mPhoto);
            }
            return mPhoto;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the photo's record read again, so its photos no longer hold the deleted one.
     */
    public static WalletRecord deletePhotoRow(Photo photo) {
        try {
            mWalletHelper.getPhotoDao().delete(photo);
            return mWalletHelper.getRecordDao().queryForId(photo.getRecord().getId());
        } catch (Exception e) {
            return null;
        }
    }
}
