package app.clock.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.valrorix.clock.timer.theme.R;

import java.util.Objects;

/**
 * A listener that handles the preview of a radio station in a RecyclerView.
 * When clicked, it previews the radio station of the clicked position by either starting
 * or stopping the audio playback.
 * <p>
 * The listener retrieves the stream URL of the radio station and uses MediaPlayer to play the
 * radio stream. If the stream cannot be loaded or if there is any issue, a toast message is shown.
 */
public final class RadioPreviewListener implements View.OnClickListener {

    // ViewHolder for the RecyclerView item that holds the radio data
    public final RadioSelectionAdapter.RadioViewHolder holder;

    // Constructor to initialize the listener with the associated RadioViewHolder
    public RadioPreviewListener(RadioSelectionAdapter.RadioViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        RadioSelectionAdapter.RadioViewHolder holder = this.holder;
        // The position indexes both adapter.items and AppState.menuItemIcons. Both need an entry
        // there, or the lookups throw.
        int position = holder.getAdapterPosition();

        // Ensure the position is valid, otherwise default to 0
        if (position < 0) {
            // getAdapterPosition returns -1 when the holder is not bound to a position. The
            // fallback previews the first station instead.
            position = 0;
        }

        // Store the selected position in the global state
        AppState.menuPaddingRight = position;
        AppState.gridScrollPosition = position;

        // Ensure the selected radio item exists
        Objects.requireNonNull(holder.adapter.items.get(position));

        // Notify the adapter to update the UI
        holder.adapter.notifyDataSetChanged();

        // Get the radio stream URL based on the selected position
        String streamUrl = AppState.menuItemIcons[position];

        // isDragging serves as the preview-playing flag. A click while it is true stops playback,
        // and any other click starts a new stream for the current position.
        try {
            // Check if the radio is currently playing
            if (AppState.isDragging) {
                // Stop the radio stream if it's playing
                RadioSelectionAdapter.mediaPlayer.stop();
                AppState.isDragging = false; // Set the flag to indicate the radio is stopped
            } else {
                // Provide feedback to the user that the connection is being established
                Toast.makeText(view.getContext(), R.string.connecting, Toast.LENGTH_LONG).show();

                // Create a new MediaPlayer instance to stream the radio station
                RadioSelectionAdapter.mediaPlayer = MediaPlayer.create(
                        view.getContext(),
                        Uri.parse(streamUrl)
                );

                // Log the radio preview action for debugging purposes
                Log.d("radio", "radio preview playing...");
                // MediaPlayer.create returns null when the stream cannot be prepared. start() then
                // throws NullPointerException, which the catch below turns into the failure toast.
                RadioSelectionAdapter.mediaPlayer.start(); // Start playing the radio stream
                AppState.isDragging = true; // Set the flag to indicate the radio is playing
            }
        } catch (Exception e) {
            // Handle any errors that may occur while loading or playing the radio stream
            e.printStackTrace();
            Toast.makeText(
                    view.getContext(),
                    view.getContext().getString(R.string.connection_failed),
                    Toast.LENGTH_LONG
            ).show();

            // The flag is cleared on any failure, so the next click tries to connect again instead
            // of calling stop().
            AppState.isDragging = false; // Set the flag to indicate the radio playback failed
        }
    }
}
