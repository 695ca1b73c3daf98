// The phone's contacts, for the start (stubs/start): the contacts added with the start's "contact NAME NUMBER", served
// as the contacts provider's phone rows (content://com.android.contacts/data/N with display_name and data1, the number).
package stub.start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves each added contact as one phone row whose id is its 1-based place in adding order.
 */
public class PhoneBook extends ContentProvider {
    private static final List<String[]> contacts = new ArrayList<>();

    static void add(String name, String number) {
        contacts.add(new String[]{name, number});
    }

    /** the row of the contact added last, or null */
    static Uri last() {
        return contacts.isEmpty() ? null : ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, contacts.size());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Selection and sort order go unused, unlike the platform's contacts provider, which
        // filters and sorts by them.
        String[] cols = projection != null ? projection : new String[]{"_id", "display_name", "data1"};
        MatrixCursor c = new MatrixCursor(cols);
        long id = ContentUris.parseId(uri);
        if (id < 1 || id > contacts.size()) return c;
        String[] contact = contacts.get((int) id - 1);
        Object[] row = new Object[cols.length];
        for (int i = 0; i < cols.length; i++)
            row[i] = cols[i].equals("_id") ? (Object) id : cols[i].equals("display_name") ? contact[0] : cols[i].equals("data1") ? contact[1] : null;
        c.addRow(row);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
