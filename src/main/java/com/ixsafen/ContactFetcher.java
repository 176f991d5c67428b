/*
 * Pages through the device contacts sorted by display name, turning each into a JSON object. The
 * outer cursor supplies each contact's id and name. For every contact, two more queries fetch
 * phone numbers and email addresses by that id, and each cursor is closed in a finally block.
 */
package com.ixsafen;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads contacts from the Contacts provider, in name order, as a JSON array of
 * {"name", "phoneNumbers": [..], "emails": [..]} objects.
 */
public class ContactFetcher
{
	/**
	 * Reads from zero-based row startingIndex and stops after totalToRetrieve contacts or at the
	 * last row; startingIndex 20 with totalToRetrieve 10 gives rows 20 to 29. A start past the end
	 * gives an empty array. The do-while adds a contact before it tests the count, so a
	 * totalToRetrieve of 0 or less still returns one contact.
	 */
	public static JSONArray readContacts( Context context, int startingIndex, int totalToRetrieve ) throws JSONException
	{
		JSONArray contacts = new JSONArray();
		ContentResolver resolver = context.getContentResolver();
		// The projection holds only _ID and DISPLAY_NAME, so column 0 below is the id and column 1
		// the name.
		Cursor cursor = resolver.query( ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME },
				null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC" );
		// A null cursor yields an empty array rather than an exception.
		if( cursor == null )
			return contacts;
		
		try
		{
			if( !cursor.moveToPosition( startingIndex ) )
				return contacts;
			
			do
			{
				String id = cursor.getString( 0 );
				JSONObject contact = new JSONObject();
				contact.put( "name", cursor.getString( 1 ) );
				contact.put( "phoneNumbers", readColumn( resolver, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id ) );
				contact.put( "emails", readColumn( resolver, ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Email.CONTACT_ID, id ) );
				contacts.put( contact );
			}
			while( contacts.length() < totalToRetrieve && cursor.moveToNext() );
		}
		finally
		{
			cursor.close();
		}
		
		return contacts;
	}
	
	
	// the values of one column in the data rows of one contact
	private static JSONArray readColumn( ContentResolver resolver, Uri uri, String column, String contactIdColumn, String contactId )
	{
		JSONArray values = new JSONArray();
		// The selection binds the contact id through the ? placeholder instead of building it into
		// the string.
		Cursor cursor = resolver.query( uri, new String[] { column }, contactIdColumn + " = ?", new String[] { contactId }, null );
		if( cursor == null )
			return values;
		
		try
		{
			while( cursor.moveToNext() )
				values.put( cursor.getString( 0 ) );
		}
		finally
		{
			cursor.close();
		}
		
		return values;
	}
}
