/*
 * Checks that loadContacts reads contacts through a content provider registered under the contacts
 * authority and sends one contactsLoaded message holding a JSON array of the requested slice.
 * AddressBook answers each query by its URI path, so the test controls exactly which rows every
 * query sees.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Contacts from the Contacts provider. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends UnityHost
{
	/** the device's address book: three people, sorted by name as asked */
	public static class AddressBook extends ContentProvider
	{
		@Override
		public Cursor query( Uri uri, String[] projection, String selection, String[] args, String sortOrder )
		{
			// The cursor takes whatever columns the caller asked for, and addRow needs as many
			// values as there are columns: two for the contact list, one for phones and emails.
			MatrixCursor cursor = new MatrixCursor( projection );
			String path = uri.getPath();
			if( path.equals( "/contacts" ) )
			{
				cursor.addRow( new Object[] { "1", "Ann" } );
				cursor.addRow( new Object[] { "2", "Bob" } );
				cursor.addRow( new Object[] { "3", "Cy" } );
			}
			else if( path.equals( "/data/phones" ) && args[0].equals( "2" ) )
			{
				cursor.addRow( new Object[] { "555-1" } );
				cursor.addRow( new Object[] { "555-2" } );
			}
			else if( path.equals( "/data/emails" ) && args[0].equals( "2" ) )
			{
				cursor.addRow( new Object[] { "bob@example.org" } );
			}
			return cursor;
		}
		
		@Override public boolean onCreate() { return true; }
		@Override public String getType( Uri uri ) { return null; }
		@Override public Uri insert( Uri uri, ContentValues values ) { return null; }
		@Override public int delete( Uri uri, String selection, String[] args ) { return 0; }
		@Override public int update( Uri uri, ContentValues values, String selection, String[] args ) { return 0; }
	}
	
	
	@Test
	public void loadContactsSendsTheRequestedSlice() throws Exception
	{
		Robolectric.setupContentProvider( AddressBook.class, ContactsContract.AUTHORITY );
		// A start of 1 and a count of 1 take only the second of the three contacts, so the JSON
		// holds that one with its two phones and one email.
		plugin.loadContacts( 1, 1 );
		
		assertEquals( Collections.singletonList( "contactsLoaded([{\"name\":\"Bob\",\"phoneNumbers\":[\"555-1\",\"555-2\"],\"emails\":[\"bob@example.org\"]}])" ), awaitMessages( 1 ) );
		
		// past the end
		com.unity3d.player.UnityPlayer.messages.clear();
		// A start of 5 is past the three contacts and gives an empty array, not an error.
		plugin.loadContacts( 5, 10 );
		assertEquals( Collections.singletonList( "contactsLoaded([])" ), awaitMessages( 1 ) );
	}
	
	
	@Test
	public void noContactsProviderGivesAnEmptyList() throws Exception
	{
		// No provider is registered in this test, yet the plugin still replies with an empty
		// array.
		plugin.loadContacts( 0, 10 );
		
		assertEquals( Collections.singletonList( "contactsLoaded([])" ), awaitMessages( 1 ) );
	}
}
