package caltetec.android.main;

import android.util.Log;

import java.util.LinkedList;

/**
 * Background thread that processes queued commands for an AudioPlayer.
 * Type 1 commands are handed to the player, type 2 stops and releases the
 * media player. Exits when the queue is drained.
 */
final class PlayerThread extends Thread {
    private MMO2Player player;

    /**
     * Creates a new thread for the given audio player.
     *
     * @param player the audio player whose command queue to process
     */
    PlayerThread(MMO2Player player) {
        super("MMO2Player-" + player.name);
        this.player = player;
    }

    /**
     * Loop: dequeue the next command under the {@code commandQueue} lock and run it.
     * After processing, if the queue is empty, calls onQueueEmpty
     * under the lock and returns (ending the thread).
     */
    @Override
    public final void run() {
        // Runs one command per pass until the queue is found empty after a command; the thread
        // then ends.
        while (true) {
            PlayerCommand command;
            // The queue must hold a command on every pass, because LinkedList.removeFirst throws
            // on an empty list. Only the removal holds the lock, so the command itself runs
            // unlocked.
            synchronized (player.commandQueue) {
                command = ((PlayerCommand) player.commandQueue.removeFirst());
            }

            switch (command.type) {
                case 1:
                    MMO2Player.handleCommand(player, command);
                    break;

                case 2:
                    // Stop and release the media player before AudioPlayer.releasePlayer is told
                    // about it.
                    if (player.mediaPlayer != null) {
                        player.mediaPlayer.stop();
                        player.mediaPlayer.release();
                        MMO2Player.releasePlayer(player);
                    } else {
                        Log.w(player.name, "STOP command without a player");
                    }
                    break;
            }

            LinkedList queue = player.commandQueue;
            // The size check and both exit callbacks share one lock, so other code that locks the
            // queue cannot add a command between the check and the exit.
            synchronized (queue) {
                int remaining = player.commandQueue.size();
                if (remaining == 0) {
                    MMO2Player.onQueueEmpty(player);
                    return;
                }
            }
        }
    }
}
