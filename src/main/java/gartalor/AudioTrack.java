package gartalor;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays one sound file once in its own thread. A track that plays to its end tells the window
 * (GameWindow.stopMainTheme), which then starts the next one unless a game runs. A stopped track
 * or one that cannot play ends quietly.
 */
public class AudioTrack extends Thread {

    /**
     * the window told when the track has played to its end.
     */
    private GameWindow game_window;

    /**
     * the class path of the sound.
     */
    private String path;

    /**
     * the line the sound is written to; null until it is open.
     */
    private SourceDataLine line;

    /**
     * true once stopTrack was called.
     */
    private volatile boolean stopped;

    public AudioTrack(GameWindow w, String path){
        this.game_window = w;
        this.path = path;
        this.stopped = false;
    }

    public void run(){
        AudioInputStream stream = null;
        try {
            stream = AudioSystem.getAudioInputStream(AudioTrack.class.getResource(path));
            AudioFormat format = stream.getFormat();
            SourceDataLine l = AudioSystem.getSourceDataLine(format);
            l.open(format);
            synchronized(this){
                if(stopped){
                    l.close();
                    return;
                }
                line = l;
            }
            l.start();
            int frame = Math.max(1, format.getFrameSize());
            byte[] buffer = new byte[4096 / frame * frame];
            int n;
            while(!stopped && (n = stream.read(buffer)) != -1){
                l.write(buffer, 0, n);
            }
            if(!stopped) l.drain();
            synchronized(this){
                l.close();
                if(stopped) return;
            }
        } catch (Exception e){
            // No file, no audio device or a broken stream: the track just ends.
            e.printStackTrace();
            return;
        } finally {
            try {
                if(line != null) line.close();
                if(stream != null) stream.close();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        game_window.stopMainTheme();
    }

    /**
     * Stops the sound at once; the track then ends without telling the window.
     */
    public synchronized void stopTrack(){
        stopped = true;
        if(line != null){
            line.stop();
            line.flush();
            line.close();
        }
    }
}
