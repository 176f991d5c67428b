/*
 * Holds one empty public method per kind of answer, so each subclass here overrides just one.
 * AcceptQuestCallback overrides zzQ, AcceptSocialInviteCallback zzaa, ClaimMilestoneCallback zzP,
 * CommitSnapshotCallback zzO, ClearNotificationsCallback zzDW, CancelMatchCallback zzj(int,
 * String), DeleteSnapshotCallback zzk(int, String), and DismissMatchCallback zzan. The parameter
 * shapes are few: one DataHolder; one Status; an int code alone or with a String, Bundle, Uri or
 * boolean; and DataHolders with peer ids or zzc contents.
 */
package com.google.android.gms.games.internal;

import android.net.Uri;
import android.os.Bundle;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.zzc;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.video.VideoCapabilities;

/**
 * The games service's way back into the client: the service answers each call by calling one of
 * these methods on the callbacks object that came with it. Each method does nothing unless a
 * subclass overrides it, so a callbacks object answers only the calls it was made for.
 */
public abstract class AbstractGamesCallbacks {
    /**
     * The on-prefixed methods carry plain ids, codes or a RealTimeMessage rather than a
     * DataHolder. None of the subclasses here override them.
     */
    public void onCaptureOverlayStateChanged(int overlayState) {
    }

    public void onInvitationRemoved(String invitationId) {
    }

    public void onLeftRoom(int statusCode, String externalRoomId) {
    }

    public void onP2PConnected(String participantId) {
    }

    public void onP2PDisconnected(String participantId) {
    }

    public void onRealTimeMessageReceived(RealTimeMessage message) {
    }

    public void onRequestRemoved(String requestId) {
    }

    public void onTurnBasedMatchRemoved(String match) {
    }

    /**
     * An override of a one-DataHolder method must match the name exactly, including case. For
     * example, zzI and zzi(DataHolder) are two different methods.
     */
    public void zzA(DataHolder dataHolder) {
    }

    public void zzB(DataHolder dataHolder) {
    }

    public void zzC(DataHolder dataHolder) {
    }

    public void zzD(DataHolder dataHolder) {
    }

    /**
     * This is the only method with no arguments. ClearNotificationsCallback overrides it and
     * supplies its status code itself.
     */
    public void zzDW() {
    }

    public void zzE(DataHolder dataHolder) {
    }

    public void zzF(DataHolder dataHolder) {
    }

    public void zzG(DataHolder dataHolder) {
    }

    public void zzI(DataHolder dataHolder) {
    }

    public void zzJ(DataHolder dataHolder) {
    }

    public void zzK(DataHolder dataHolder) {
    }

    public void zzL(DataHolder dataHolder) {
    }

    public void zzM(DataHolder dataHolder) {
    }

    public void zzN(DataHolder dataHolder) {
    }

    public void zzO(DataHolder dataHolder) {
    }

    public void zzP(DataHolder dataHolder) {
    }

    public void zzQ(DataHolder dataHolder) {
    }

    public void zzR(DataHolder dataHolder) {
    }

    public void zzT(DataHolder dataHolder) {
    }

    public void zzU(DataHolder dataHolder) {
    }

    public void zzV(DataHolder dataHolder) {
    }

    public void zzW(DataHolder dataHolder) {
    }

    public void zzX(DataHolder holder) {
    }

    public void zzY(DataHolder dataHolder) {
    }

    public void zzZ(DataHolder dataHolder) {
    }

    public void zza(DataHolder dataHolder, DataHolder dataHolder1) {
    }

    public void zza(DataHolder dataHolder, String conflictId, zzc snapshotContents, zzc conflictSnapshotContents, zzc resolutionSnapshotContents) {
    }

    public void zza(DataHolder dataHolder, String[] peerIds) {
    }

    public void zza(DataHolder dataHolder, zzc c) {
    }

    public void zza(DataHolder[] dataHolders) {
    }

    public void zza(int statusCode, String externalGameId, boolean muted) {
    }

    public void zza(int statusCode, Uri uri) {
    }

    public void zza(int statusCode, VideoCapabilities videoCapabilities) {
    }

    /**
     * Its int and two booleans match the shape of CaptureStreamingAvailabilityResultImpl, which
     * takes a Status in place of the int.
     */
    public void zza(int status, boolean isCapturing, boolean isPaused) {
    }

    public void zzaa(DataHolder dataHolder) {
    }

    public void zzad(DataHolder dataHolder) {
    }

    public void zzae(DataHolder dataHolder) {
    }

    public void zzaf(DataHolder dataHolder) {
    }

    public void zzag(DataHolder dataHolder) {
    }

    public void zzah(DataHolder dataHolder) {
    }

    /**
     * zzal to zzao receive a ready Status, and DismissMatchCallback forwards the one from zzan as
     * is. The int-code methods, such as zzj, leave building a Status to the override.
     */
    public void zzal(Status status) {
    }

    public void zzam(Status status) {
    }

    public void zzan(Status status) {
    }

    public void zzao(Status status) {
    }

    public void zzb(DataHolder dataHolder, String[] peerIds) {
    }

    public void zzb(int statusCode, int tokenId, String participantId) {
    }

    public void zzc(DataHolder dataHolder, String[] peerIds) {
    }

    public void zzc(int statusCode, Bundle data) {
    }

    public void zzd(DataHolder dataHolder, String[] peerIds) {
    }

    public void zzd(int statusCode, Bundle data) {
    }

    /**
     * Its two strings match the firstValue and secondValue that CaptureStreamingMetadataResultImpl
     * stores.
     */
    public void zzd(int statusCode, String firstValue, String secondValue) {
    }

    public void zzd(int statusCode, boolean available) {
    }

    public void zze(DataHolder dataHolder, String[] peerIds) {
    }

    public void zzf(DataHolder dataHolder, String[] peerIds) {
    }

    public void zzf(int statusCode, Bundle bundle) {
    }

    public void zzg(int statusCode, Bundle bundle) {
    }

    public void zzh(DataHolder data) {
    }

    public void zzh(int statusCode, Bundle bundle) {
    }

    public void zzh(int statusCode, String code) {
    }

    public void zzi(DataHolder dataHolder) {
    }

    public void zzi(int statusCode, Bundle captureState) {
    }

    public void zzi(int status, String achievementId) {
    }

    /**
     * zzio to zziw each take a single int. It is named a status code in all of them except zziv,
     * where it is a reason.
     */
    public void zzio(int statusCode) {
    }

    public void zzip(int statusCode) {
    }

    public void zziq(int statusCode) {
    }

    public void zzir(int statusCode) {
    }

    public void zzis(int statusCode) {
    }

    public void zzit(int statusCode) {
    }

    public void zziu(int statusCode) {
    }

    public void zziv(int reason) {
    }

    public void zziw(int statusCode) {
    }

    public void zzj(DataHolder dataHolder) {
    }

    /**
     * This overloads zzj(DataHolder) above. CancelMatchCallback overrides only this (int, String)
     * form.
     */
    public void zzj(int statusCode, String externalMatchId) {
    }

    public void zzk(DataHolder dataHolder) {
    }

    /**
     * This overloads zzk(DataHolder) above. DeleteSnapshotCallback overrides only this (int,
     * String) form.
     */
    public void zzk(int statusCode, String snapshotId) {
    }

    public void zzl(DataHolder dataHolder) {
    }

    public void zzl(int statusCode, String url) {
    }

    public void zzm(DataHolder dataHolder) {
    }

    public void zzn(DataHolder dataHolder) {
    }

    public void zzp(DataHolder dataHolder) {
    }

    public void zzq(DataHolder dataHolder) {
    }

    public void zzr(DataHolder dataHolder) {
    }

    public void zzs(DataHolder dataHolder) {
    }

    public void zzt(DataHolder dataHolder) {
    }

    public void zzu(DataHolder dataHolder) {
    }

    public void zzv(DataHolder dataHolder) {
    }

    public void zzw(DataHolder dataHolder) {
    }

    public void zzx(DataHolder dataHolder) {
    }

    public void zzy(DataHolder match) {
    }

    public void zzz(DataHolder dataHolder) {
    }
}
