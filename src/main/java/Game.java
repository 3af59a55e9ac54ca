import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Game extends MIDlet implements Runnable, DrawOps, LayoutTables {
   
    public Game() {
      Game.instance = this;
    }
   
    protected void startApp() {        
        if (GameCanvas.instance == null) {
            // è la prima volta che facciamo partire l'applicazione
            
            display = Display.getDisplay(this);
            GameCanvas canvas = new GameCanvas();
            display.setCurrent(canvas);
            hasSavedState = GameCanvas.checkSavedState();
            GameCanvas.initialize();
            running = true;
            display.callSerially(this);
            
            // ottiene il numero di versione del gioco
            versionLabel = " " + getAppProperty("MIDlet-Version");
            
            // ottiene i parametri di avvio dell'applicazione, se presenti
            String params = getAppProperty("App-Init-Params");
            if (params != null)
            	try {
                    launchParams = Long.parseLong(params);
            	} catch (Exception e) {
            	}
            
            loadMoreGamesUrl();
        }

        if (running == false)
        {
            running = true; 
            display.callSerially(this);
        }
        GameCanvas.instance.showNotify();
    }
    
    static void showOptions() {
        GameCanvas.showScreen(24);
    }

    // The canvas is shown again (ByteCodec.resume): the sound comes back.
    static void restoreState() {
        SystemHooks.resume();
    }

    // The canvas is shown again after an interruption: the sound comes back and a game in play
    // waits behind the options screen.
    static void restoreStateAndShowOptions() {
        SystemHooks.resume();
        if (SceneManager.sceneMode && GameCanvas.currentScreen == -1) {
            showOptions();
        }
    }

    protected void pauseApp() {
        GameCanvas.prepareForPause();
        GameCanvas.onAppPaused();
        GameCanvas.instance.hideNotify();
    }

    protected void suspendGame() {
        GameCanvas.prepareForPause();
        GameCanvas.onSuspend();
        GameCanvas.completeSuspend();
    }
    
    protected void destroyApp(boolean unconditional) {
        GameCanvas.beforeExit();
        GameCanvas.onExit();
        GameCanvas.finalizeExit();
        running = false;
        notifyDestroyed();
    }
    
    public final void run() {        

        if (running) {
            if (!GameCanvas.pendingShow) {
                try {
                    GameCanvas.beginFrame();
                    GameCanvas.updateFrame();
                                        
                    // calcoliamo il tempo trascorso dall'ultima volta
                    long current = System.currentTimeMillis();
                    long currentdelta = current - lastFrameTime;                
                    if (currentdelta >= 0) {
                        frameDelta = currentdelta;
                        if (GameCanvas.frameSkipMode) {
                            if (nextFrameCountdown <= 0) {
                                // inizia un nuovo frame
                                GameCanvas.drawThisFrame = true;
                                nextFrameCountdown = GAMEFRAME;
                            }
                            else {
                                // continua il frame corrente
                                GameCanvas.drawThisFrame = false;
                                nextFrameCountdown -= currentdelta;
                            }    
                        }
                        else {
                            GameCanvas.drawThisFrame = true;
                            if (currentdelta < GAMEFRAME)
                                // aspetta fino al prossimo frame
                                Thread.sleep(GAMEFRAME - currentdelta); 
                        }
                    }
                    lastFrameTime = System.currentTimeMillis();                    
                    
                    GameCanvas.instance.repaint();                    
                }
                catch (Exception e) {}
            }
            else
            {
                // gioco in pausa: attende mezzo secondo senza ridisegnare lo schermo
                try {Thread.sleep(500);} catch (Exception e) {}
            }
            
            // pianifica la prossima esecuzione sul thread dell'interfaccia
            display.callSerially(this); 

        }

    }
    
    static void resetScreen() {
        GameCanvas.setDisplayMode(GameCanvas.displayMode);
    }    
    
    static void startNewGame() {
        // reset dello schermo
        resetScreen();
        
        GameCanvas.setupGame(true, 3, -1);    
        GameCanvas.prepareGame();
        
        if (!hasSavedState) {
            GameCanvas.enterGame(-1, true, false);
        }
        else {
            GameCanvas.continueGame(-1, true);
        }
    }
    
    public final int getLocaleIndex() 
    {
        // verifichiamo se è stata specificata una preferenza relativa alla lingua
        if (Game.launchParams >= 0 && (Game.launchParams & 0x10L) != 0x00L && (Game.launchParams & 0x08L) != 0x00L) 
        {
            // ottiene la lingua relativa al telefono
            String locale = System.getProperty("microedition.locale");
            if (locale != null && locale.length() >= 2)
            {
                locale = locale.substring(0, 2);
                if (locale.equals("") || locale.equals("")) return 0;
                else if (locale.equals("") || locale.equals("")) return 1;
                else if (locale.equals("") || locale.equals("")) return 2;
                else if (locale.equals("") || locale.equals("")) return 3;
                else if (locale.equals("") || locale.equals("")) return 4;
            }
        }
        return -1;
    }    
    
    static int resolveLocaleIndex(int languagesNumber) 
    {
        // verifichiamo se è stata specificata una preferenza relativa alla lingua
        int index = Game.instance.getLocaleIndex();
        
        if (index >= 0 && index < languagesNumber) return index;
        
        if (Game.launchParams >= 0 && (Game.launchParams & 0x10L) != 0x00L) {
            // la lingua di default è quella indicata nei parametri di avvio
            index = (int)(Game.launchParams & 0x07L);
            if (index >= 0 && index < languagesNumber) return index; 
        }
        
        // alla fine se tutto è andato male utilizziamo la prima lingua
        return 0;
    }     
    
    static void loadMoreGamesUrl() {
        // richiede al jar file il 'More Games Url'
        Game.moreGamesUrl = Game.instance.getAppProperty("More-Games-Url");
        if (Game.moreGamesUrl != null) {
            // abilitata la possibilità di scaricare altri giochi
            String parameters = Game.instance.getAppProperty("More-Games-Url-Params");
            if (parameters != null)
                Game.moreGamesUrl += "?" + parameters;
            String operator = Game.instance.getAppProperty("More-Games-Url-Operator");
            if (operator != null) {
                if (parameters == null)
                    Game.moreGamesUrl += "?";
                else
                    Game.moreGamesUrl += "&";
                Game.moreGamesUrl += operator;
            }
            GameCanvas.moreGamesEnabled = true;
        }            
    }
    
    static void openMoreGames() {
        if (Game.launchParams < 0 || (Game.launchParams & 0x20L) != 0) {
            // download di altri giochi disabilitato; messaggio 
            // di avvertimento all'utente
            GameCanvas.showScreen(21);
            return;
        }
        
        try {
            Game.instance.platformRequest(Game.moreGamesUrl);
            if ((Game.launchParams & 0x40L) == 0) 
                // chiude l'applicazione dopo aver aperto il sito, salvo diversa indicazione nei parametri di avvio
                Game.instance.notifyDestroyed();
        } catch (Exception e) {
            // messaggio di avvertimento relativo all'impossibilità
            // di scaricare altri giochi
            GameCanvas.showScreen(21);
        }
    }
    
    static Display display;
    static Game instance;    
    static boolean hasSavedState;
    
    static final int GAMEFRAME = 41; // circa 24 frame al secondo
    static long lastFrameTime = 0; // istante di tempo a cui si è elaborato un frame
    static boolean running = false;
    static long frameDelta = 0; // tempo trascorso tra due frame
    static long pendingTime = 0;
    static String moreGamesUrl = null; // indirizzo internet da cui scaricare altri giochi
    static String versionLabel = null; // etichetta relativa alla versione del gioco (da MIDlet-Version)
    static int langIndex = 0;
    static int spareInt = 0;
    static boolean spareFlag = false;
    static long launchParams = -1; // parametri relativi all'avvio del gioco
    
    static long nextFrameCountdown = 0;
    static int frameCount = 0; // frames run since the start (GameCanvas.beginFrame)
}
