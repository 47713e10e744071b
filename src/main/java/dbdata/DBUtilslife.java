/*
 * Replaces the locally stored fuwushangjiadata rows through ActiveAndroid. zeng first calls shan,
 * and shan reads every stored row through cha and, for each one, deletes the rows that share its
 * SJLXMC value. zeng then saves the given list in a transaction of its own. Because the delete and
 * the save commit separately, a failure while saving does not bring back the rows already deleted.
 */
package dbdata;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import data.fuwushangjiadata;

import java.util.ArrayList;
import java.util.List;

public final class DBUtilslife {

    // 向数据库增加数据(先删除后增加)
    public static void zeng(ArrayList<fuwushangjiadata> items) {
        shan();
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < items.size(); i++) {
                fuwushangjiadata mydata = items.get(i);
                mydata.save();

            }
            // Only a transaction marked successful is committed by endTransaction, so if any save
            // throws, the saves made so far in this loop are rolled back.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    // 向数据库删出数据
    public static void shan() {
        ArrayList<fuwushangjiadata> items = cha();
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < items.size(); i++) {
                fuwushangjiadata mydata = items.get(i);
                // One delete runs per stored row, so duplicate SJLXMC values cause repeated
                // deletes that remove nothing more.
                new Delete().from(fuwushangjiadata.class).where("SJLXMC=?", mydata.getSJLXMC())
                        .execute();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    // 向数据库查数据
    public static ArrayList<fuwushangjiadata> cha() {
        ArrayList<fuwushangjiadata> items = new ArrayList<fuwushangjiadata>();
        List<fuwushangjiadata> list = new Select().from(fuwushangjiadata.class).execute();
        items.addAll(list);

        return items;
    }
}
