/*
 * Saves the resumed value and marks labelState, then calls getAudios again with this object so the
 * suspended call continues from the state it stored here.
 */
package app.audios;

import bt.d_2;

import java.util.List;

// Continuation state for AudiosRemoteDataSource.getAudios.
public final class GetAudiosContinuation extends dt.c_2 {
    public final AudiosRemoteDataSource source;
    public AudiosRemoteDataSource repository;
    public List results;
    public Object result;
    public int labelState;

    public GetAudiosContinuation(AudiosRemoteDataSource source, d_2<? super GetAudiosContinuation> continuation) {
        super(continuation);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting 0x80000000 turns on only the top bit and leaves the lower bits of labelState
        // unchanged.
        this.labelState |= 0x80000000;
        return source.getAudios(null, this);
    }
}
