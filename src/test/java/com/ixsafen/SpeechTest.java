/*
 * Checks the plugin's text-to-speech wrapper against Robolectric's shadow TextToSpeech. It covers
 * how the init status is reported to Unity, the spoken text, the pitch and rate the engine holds,
 * the per-utterance completion messages, and how stop, teardown and a fresh init treat the engine
 * instance.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Text-to-speech through the device's engine. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest extends UnityHost
{
	/**
	 * TextToSpeech has no getter for pitch or rate, so this reads its private mParams bundle by
	 * reflection. It depends on that field name in the platform classes Robolectric loads.
	 */
	private static Bundle engineParams( TextToSpeech tts ) throws Exception
	{
		Field params = TextToSpeech.class.getDeclaredField( "mParams" );
		params.setAccessible( true );
		return (Bundle) params.get( tts );
	}
	
	
	@Test
	public void initReportsTheEngineStatus()
	{
		plugin.initTTS();
		// The engine's codes are SUCCESS 0 and ERROR -1. Unity is expected to receive 1 and 0
		// instead, in call order.
		shadowOf( plugin._tts ).getOnInitListener().onInit( TextToSpeech.SUCCESS );
		shadowOf( plugin._tts ).getOnInitListener().onInit( TextToSpeech.ERROR );
		
		assertEquals( Arrays.asList( "ttsInitialized(1)", "ttsInitialized(0)" ), received() );
	}
	
	
	@Test
	public void speakReportsEachFinishedUtteranceById() throws Exception
	{
		plugin.initTTS();
		plugin.setPitch( 1.5f );
		plugin.setSpeechRate( 0.5f );
		// Ids are handed out in call order: Hello 0, the silence 1, Bye 2. Completion messages are
		// expected only for the two speak calls.
		plugin.speak( "Hello", TextToSpeech.QUEUE_FLUSH );
		plugin.playSilence( 100, TextToSpeech.QUEUE_ADD );
		plugin.speak( "Bye", TextToSpeech.QUEUE_ADD );
		
		ShadowTextToSpeech engine = shadowOf( plugin._tts );
		assertEquals( Arrays.asList( "Hello", "Bye" ), engine.getSpokenTextList() );
		// The float pitch is stored times 100 as an int: 1.5f gives 150, and the rate of 0.5f
		// gives 50.
		assertEquals( 150, engineParams( plugin._tts ).getInt( TextToSpeech.Engine.KEY_PARAM_PITCH ) );
		assertEquals( 50, engineParams( plugin._tts ).getInt( TextToSpeech.Engine.KEY_PARAM_RATE ) );
		// the silence took utterance id 1
		assertEquals( Arrays.asList( "ttsUtteranceCompleted(0)", "ttsUtteranceCompleted(2)" ), received() );
	}
	
	
	@Test
	public void stopAndTeardownReleaseTheEngine()
	{
		plugin.initTTS();
		TextToSpeech first = plugin._tts;
		// stop halts speech but keeps the same engine instance.
		plugin.stop();
		assertTrue( shadowOf( first ).isStopped() );
		
		plugin.teardownTTS();
		assertTrue( shadowOf( first ).isShutdown() );
		// After teardown, init must build a new engine rather than reuse the shut-down one.
		plugin.initTTS();
		assertNotSame( first, plugin._tts );
	}
}
