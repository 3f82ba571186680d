// Stand-in for org.litepal.crud.LitePalSupport (LitePal is not served by any registry): base class of the stored models.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class LitePalSupport {

    /**
     * Row id of this object in its table; 0 until saved or when built outside a query.
     */
    long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Inserts a new row (the model's id field is then set to the generated id) or updates the row
     * this object was saved to or read from.
     */
    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        ContentValues values = DataHandler.toValues(this);
        String table = getClass().getSimpleName();
        if (isSaved()) {
            db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
            return true;
        }
        long id = db.insert(table, null, values);
        if (id == -1) return false;
        DataHandler.assignId(this, id);
        return true;
    }

    /**
     * Deletes this object's row; returns the number of rows deleted.
     */
    public int delete() {
        if (!isSaved()) return 0;
        int rows = LitePal.getDatabase().delete(getClass().getSimpleName(), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }
}
