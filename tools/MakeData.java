/*
 * Builds every resource from code and writes it under OUT. main fills sprite atlases with painter
 * lambdas, and Atlas.save packs them and writes each image with its index. The font sheet painters
 * fill ADV as a side effect, so the font atlas must be saved before writeFont and writeTexts,
 * which both read ADV. For tracks, simulate rebuilds the static node lists; solve runs it three
 * times and leaves the final closed layout in them. writeTrack then reads that layout to place
 * scenery, total the length and check that separate parts of the road stay apart.
 */
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.*;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Generates the data files of Raldeno kart into src/main/resources:
 * sprite atlases (NAME.png + NAME.txt), bitmap fonts (.fte), texts (gameTexts.EEE),
 * tracks (trck1..7.tk) and two MIDI tunes.
 * Tracks: the path is simulated exactly as TrackPath.readTrack builds it; two straights per track are
 * solved so the loop ends at (0,-gap) heading north and the closing spline is nearly straight.
 * Scenery stays clear of the road also when the game loads a track mirrored (negated curve angles).
 * Run from the project root: java -Djava.awt.headless=true tools/MakeData.java
 */
public class MakeData {
    /**
     * Every output path is joined to this relative directory, so the files land relative to the
     * working directory.
     */
    static final String OUT = "src/main/resources/";

    // ------------------------------------------------------------------ atlases
    interface Painter { void paint(Graphics2D g, int w, int h); }
    /**
     * One sprite: the name written to the atlas index, its size in pixels, and the painter that
     * draws it.
     */
    record Item(String name, int w, int h, Painter p) {}

    /**
     * Collects sprites in the order they are added. save() places them, draws each one, and writes
     * NAME.png plus NAME.txt, which holds one "name x y w h" line per sprite in that same order.
     */
    static class Atlas {
        final String name; final List<Item> items = new ArrayList<>();
        Atlas(String name) { this.name = name; }
        /**
         * Returns the atlas so calls can be chained.
         */
        Atlas add(String n, int w, int h, Painter p) { items.add(new Item(n, w, h, p)); return this; }
        Atlas rect(String n, int w, int h, int argb) { return add(n, w, h, flat(argb)); }

        /** Shelf packing: tallest first, rows of width 256, 1 px gap. */
        void save() throws IOException {
            // A sorted copy is used for placement only; the original list keeps the adding order
            // for painting and for the index.
            List<Item> sorted = new ArrayList<>(items);
            sorted.sort((a, b) -> b.h - a.h);
            // W is the fixed atlas width; x and y give the next free spot, and rowH is the height
            // of the tallest sprite in the current row.
            int W = 256, x = 0, y = 0, rowH = 0;
            Map<Item, int[]> pos = new LinkedHashMap<>();
            for (Item it : sorted) {
                // A sprite that would cross the right edge starts a new row one pixel below the
                // tallest sprite of the row before. For example, after a 200-wide sprite, x is
                // 201, and a 60-wide one moves down because 261 > 256.
                if (x + it.w > W) { x = 0; y += rowH + 1; rowH = 0; }
                pos.put(it, new int[]{x, y});
                x += it.w + 1; rowH = Math.max(rowH, it.h);
            }
            // The image height is the last row's top plus that row's height.
            BufferedImage img = new BufferedImage(W, y + rowH, BufferedImage.TYPE_INT_ARGB);
            StringBuilder txt = new StringBuilder();
            // Painting follows the adding order, so painters with side effects, such as the font
            // sheets filling ADV, run in that order.
            for (Item it : items) {
                int[] p = pos.get(it);
                Graphics2D g = img.createGraphics();
                // The clip and the translation give each painter its own origin at 0,0 and keep
                // its drawing inside its w by h box.
                g.setClip(p[0], p[1], it.w, it.h);
                g.translate(p[0], p[1]);
                it.p.paint(g, it.w, it.h);
                g.dispose();
                txt.append(it.name).append(' ').append(p[0]).append(' ').append(p[1]).append(' ')
                   .append(it.w).append(' ').append(it.h).append('\n');
            }
            ImageIO.write(img, "png", new File(OUT + name + ".png"));
            write(name + ".txt", txt.toString().getBytes("US-ASCII"));
        }
    }

    static Painter flat(int argb) {
        // AlphaComposite.Src copies the colour, alpha included, instead of blending it, so a fill
        // such as 0x80000000 keeps its half transparency.
        return (g, w, h) -> { g.setComposite(AlphaComposite.Src); g.setColor(new Color(argb, true)); g.fillRect(0, 0, w, h); };
    }

    /** Scenery: transparent background with simple flat shapes. */
    static Painter tree(int kind) {
        // Draws a brown trunk over the bottom quarter, at least 3 px wide. Kind 1 adds a
        // triangular crown, kinds 2 and 3 add oval crowns of different height and position, and
        // any other kind draws only the trunk.
        return (g, w, h) -> {
            g.setColor(new Color(0x6B4423));
            g.fillRect(w / 2 - w / 10, h * 3 / 4, Math.max(3, w / 5), h / 4);
            if (kind == 1) { g.setColor(new Color(0x2E8B3A)); g.fillPolygon(new int[]{0, w / 2, w}, new int[]{h * 4 / 5, 0, h * 4 / 5}, 3); }
            if (kind == 2) { g.setColor(new Color(0x3C9A2E)); g.fillOval(0, 0, w, h * 4 / 5); }
            if (kind == 3) { g.setColor(new Color(0x24702C)); g.fillOval(0, h / 6, w, h * 5 / 8); }
        };
    }
    /**
     * Fills the whole box with a single opaque oval.
     */
    static Painter oval(int rgb) { return (g, w, h) -> { g.setColor(new Color(rgb)); g.fillOval(0, 0, w, h); }; }

    // ------------------------------------------------------------------ font
    static final Font FONT = loadFont();
    static final int CELL = 11, BASE = 8;   // cell 11x11, baseline at row 8 of the cell
    /**
     * Advance width in pixels of each of the 100 glyphs, indexed by character minus 32. It stays
     * zero until a sheet painter runs.
     */
    static final int[] ADV = new int[100];

    /**
     * Loads the TrueType file from a fixed system path at 10 pt. Any failure is rethrown
     * unchecked, so the class fails to initialise and nothing is generated.
     */
    static Font loadFont() {
        try { return Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")).deriveFont(10f); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    /** Renders one character (no antialiasing); returns its ink cropped horizontally, CELL rows high (baseline BASE). */
    static BufferedImage glyph(char c, int argb) {
        // Draws into a 32x32 scratch image with the pen at x 8 and the baseline at y 16, which
        // leaves room for ink above, below and to the left.
        BufferedImage t = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = t.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(FONT); g.setColor(new Color(argb, true));
        g.drawString(String.valueOf(c), 8, 16);
        g.dispose();
        // minX and maxX track the leftmost and rightmost columns with non-zero alpha; maxX stays
        // at -1 if the character has no ink.
        int minX = 99, maxX = -1;
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++)
            if ((t.getRGB(x, y) >>> 24) != 0) {
                minX = Math.min(minX, x); maxX = Math.max(maxX, x);
                // Scratch row y becomes cell row y - 16 + BASE, so ink landing outside rows 0 to
                // CELL-1 cannot fit and is reported. For example, ink at y 5 would land in row -3.
                if (y - 16 + BASE < 0 || y - 16 + BASE >= CELL) System.out.println("warning: glyph '" + c + "' clipped vertically");
            }
        // A character with no ink gives a transparent cell one pixel wide.
        if (maxX < 0) return new BufferedImage(1, CELL, BufferedImage.TYPE_INT_ARGB);
        // The width is capped at CELL, so anything wider is cut off on the right.
        int w = Math.min(maxX - minX + 1, CELL);
        BufferedImage r = new BufferedImage(w, CELL, BufferedImage.TYPE_INT_ARGB);
        // Copies scratch rows 8 to 18 (16 - BASE to 16 - BASE + CELL - 1), so the baseline at y 16
        // lands on cell row BASE.
        for (int y = 0; y < CELL; y++) for (int x = 0; x < w; x++) r.setRGB(x, y, t.getRGB(minX + x, y + 16 - BASE));
        return r;
    }

    /** Glyph sheet: glyph i = char 32+i at column i%10, row i/10, left aligned. Fills ADV (used by writeTexts). */
    static Painter sheet(int argb) {
        // Glyph i stands for character 32 + i. Space and characters above 126 get advance 4 and no
        // ink. For example, i = 33 is 'A' (65), drawn at column 3 and row 3, which is pixel (33,
        // 33).
        return (g, w, h) -> {
            for (int i = 0; i < 100; i++) {
                char c = (char) (32 + i);
                if (c == ' ' || c > 126) { ADV[i] = 4; continue; }
                BufferedImage gl = glyph(c, argb);
                g.drawImage(gl, (i % 10) * CELL, (i / 10) * CELL, null);
                // The advance is the ink width plus one pixel of spacing, capped at CELL.
                ADV[i] = Math.min(CELL, gl.getWidth() + 1);
            }
        };
    }

    /**
     * Writes the sheet name's length and bytes, then CELL * 10 (110) and 10. For each glyph it
     * then writes the character code, two zeros and its advance. ADV must already be filled by
     * saving the font atlas.
     */
    static void writeFont(String file, String sheetName) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        o.writeInt(sheetName.length()); o.writeBytes(sheetName);
        o.writeInt(CELL * 10); o.writeInt(10);
        for (int i = 0; i < 100; i++) { o.writeShort(32 + i); o.writeInt(0); o.writeInt(0); o.writeInt(ADV[i]); }
        write(file, b.toByteArray());
    }

    /**
     * Adds up the advances; c - 32 indexes ADV, so only characters 32 to 131 can be measured, and
     * the result is zero if no sheet has been painted yet.
     */
    static int measure(String s) { int w = 0; for (char c : s.toCharArray()) w += ADV[c - 32]; return w; }

    // ------------------------------------------------------------------ texts
    // KEY|English|French|German. '+' separates lines (only in the keys of PLUS).
    static final String TEXTS = """
GAME_TITLE|RALDENO KART|RALDENO KART|RALDENO KART
SPLASH_ENABLESOUND|Enable sound?+|Activer le son ?+|Ton einschalten?+
ID_GAME_LOADING|LOADING...|CHARGEMENT...|LADE...
ID_LANGUAGE|LANGUAGE: |LANGUE: |SPRACHE:\s
ID_LANGUAGE_ENGLISH|ENGLISH|ENGLISH|ENGLISH
ID_LANGUAGE_FRENCH|FRANCAIS|FRANCAIS|FRANCAIS
ID_LANGUAGE_GERMAN|DEUTSCH|DEUTSCH|DEUTSCH
ID_LANGUAGE_ITALIAN|ITALIANO|ITALIANO|ITALIANO
ID_LANGUAGE_SPANISH|ESPANOL|ESPANOL|ESPANOL
ID_LANGUAGE_PORTUGUESE|PORTUGUES|PORTUGUES|PORTUGUES
SOFT_BUTTON_SELECT|SELECT|CHOISIR|WAEHLEN
SOFT_BUTTON_BACK|BACK|RETOUR|ZURUECK
SOFT_BUTTON_EXIT|EXIT|QUITTER|ENDE
SOFT_BUTTON_NEXT|NEXT|SUIVANT|WEITER
ID_YES|YES|OUI|JA
ID_NO|NO|NON|NEIN
ID_START|START|JOUER|START
ID_BEST_RESULTS|BEST RESULTS|RECORDS|BESTZEITEN
ID_OPTIONS|OPTIONS|OPTIONS|OPTIONEN
ID_HELP|HELP|AIDE|HILFE
ID_CREDITS|CREDITS|CREDITS|CREDITS
ID_QUIT|QUIT|QUITTER|BEENDEN
ID_MAIN_MENU|MAIN MENU|MENU PRINCIPAL|HAUPTMENUE
ID_PAUSE_MENU|PAUSE|PAUSE|PAUSE
ID_MENU_RESUME|RESUME|CONTINUER|WEITER
ID_MENU_RESTART|RESTART|RECOMMENCER|NEUSTART
OPTIONS_SOUND_ON|SOUND: ON|SON: OUI|TON: AN
OPTIONS_SOUND_OFF|SOUND: OFF|SON: NON|TON: AUS
OPTIONS_GFX_ON|DETAILS: ON|DETAILS: OUI|DETAILS: AN
OPTIONS_GFX_OFF|DETAILS: OFF|DETAILS: NON|DETAILS: AUS
OPTIONS_RESETAPP_DATA|RESET DATA|EFFACER DONNEES|DATEN LOESCHEN
RESET_APPLICATION_TB|Delete all settings+and best times?+|Effacer les reglages+et les records ?+|Alle Einstellungen und+Bestzeiten loeschen?+
RESET_GAME_DATA|Restart the championship?+Your progress will+be lost.+|Recommencer le+championnat ? Votre+progression sera perdue.+|Meisterschaft neu+starten? Dein Fortschritt+geht verloren.+
ABORT_GAME_HEADER|QUIT RACE|ABANDON|RENNEN BEENDEN
ABORT_GAME_TEXT|Do you really want+to quit?+|Voulez-vous vraiment+quitter ?+|Willst du wirklich+beenden?+
GAME_TYPE_CHAMPIONSHIPS|CHAMPIONSHIP|CHAMPIONNAT|MEISTERSCHAFT
GAME_TYPE_COMPETITION|COMPETITION|COMPETITION|EINZELRENNEN
GAME_TYPE_TIMEATTACK|TIME ATTACK|CONTRE LA MONTRE|ZEITFAHREN
GAME_TYPE_HOT_SEAT|HOT SEAT|CHACUN SON TOUR|HOT SEAT
HELP_MENU_CONTROLS|CONTROLS|COMMANDES|STEUERUNG
HELP_MENU_GAME_MODES|GAME MODES|MODES DE JEU|SPIELMODI
HELP_MENU_OTHERS|TIPS|CONSEILS|TIPPS
HELP_CONTROLS|LEFT/RIGHT or 4/6:+steer+DOWN or 8: brake+UP or 2: nitro+(when it is charged)++RIGHT SOFT KEY: pause+|GAUCHE/DROITE ou 4/6:+diriger+BAS ou 8: freiner+HAUT ou 2: nitro+(quand il est charge)++TOUCHE DROITE: pause+|LINKS/RECHTS oder 4/6:+lenken+UNTEN oder 8: bremsen+OBEN oder 2: Nitro+(wenn es geladen ist)++RECHTE SOFTTASTE: Pause+
HELP_OTHERS|Stay on the road: the+grass slows you down.++Nitro charges while+you drive. When it is+ready, press UP or 2+for a speed boost.++Brake before sharp+curves to keep control.++Your best times are+saved for every track.+|Restez sur la route:+l'herbe vous ralentit.++Le nitro se charge+pendant la course.+Quand il est pret,+appuyez sur HAUT ou 2.++Freinez avant les+virages serres.++Vos records sont+enregistres pour+chaque circuit.+|Bleib auf der Strasse:+Gras bremst dich.++Nitro laedt sich beim+Fahren auf. Ist es+bereit, druecke OBEN+oder 2 fuer mehr Tempo.++Bremse vor engen+Kurven.++Deine Bestzeiten werden+fuer jede Strecke+gespeichert.+
ID_CREDITS_TEXT|RALDENO KART++Game design+Raldeno team++Programming+Raldeno team++Graphics and music+Raldeno team++Thank you for playing!+|RALDENO KART++Conception+Equipe Raldeno++Programmation+Equipe Raldeno++Graphismes et musique+Equipe Raldeno++Merci d'avoir joue !+|RALDENO KART++Spieldesign+Raldeno Team++Programmierung+Raldeno Team++Grafik und Musik+Raldeno Team++Danke fuers Spielen!+
ID_HINT_HEADER|HINT|ASTUCE|TIPP
ID_HINT_REPEAT|OK: show again next time+BACK: do not show again+|OK: afficher a nouveau+RETOUR: ne plus afficher+|OK: wieder anzeigen+ZURUECK: nie mehr zeigen+
ID_HINT_HOTSEAT|HOT SEAT: 2 to 4 players+take turns on the same+track with one phone.+Pass the phone on after+each run. The fastest+time wins!+|CHACUN SON TOUR: 2 a 4+joueurs courent a tour+de role sur le meme+circuit. Passez le+telephone apres chaque+course. Le plus rapide+gagne !+|HOT SEAT: 2 bis 4 Spieler+fahren nacheinander auf+derselben Strecke. Gib+das Handy nach jeder+Runde weiter. Die+schnellste Zeit gewinnt!+
ID_HINT_ENTER_CHAMPIONSHIPS|CHAMPIONSHIP: race in+3 leagues - Juniors,+Advanced and Masters -+18 races in all.+Points per race:+1st 5, 2nd 3, 3rd 1,+4th 0. Finish in the+top places to move up+to the next league.+|CHAMPIONNAT: 3 ligues -+Juniors, Avances et+Maitres - 18 courses.+Points par course:+1er 5, 2e 3, 3e 1,+4e 0. Finissez dans les+premiers pour monter+dans la ligue suivante.+|MEISTERSCHAFT: 3 Ligen -+Junioren, Fortgeschrittene+und Meister - 18 Rennen.+Punkte pro Rennen:+1. 5, 2. 3, 3. 1, 4. 0.+Fahre vorne mit, um in+die naechste Liga+aufzusteigen.+
ID_HINT_ENTER_CAREER_SCREEN|Here you see your+points, your league,+your position and the+next race. Press SELECT+to start the race.+|Ici: vos points, votre+ligue, votre place et+la prochaine course.+Appuyez sur CHOISIR+pour courir.+|Hier siehst du Punkte,+Liga, Platz und das+naechste Rennen. Druecke+WAEHLEN zum Starten.+
ID_HINT_ENTER_GARAGE|Choose your kart and+press SELECT.+|Choisissez votre kart+et appuyez sur CHOISIR.+|Waehle dein Kart und+druecke WAEHLEN.+
ID_HINT_MULTIPLAYER|Race against your+friends in HOT SEAT+mode on one phone.+|Affrontez vos amis en+mode CHACUN SON TOUR+sur un seul telephone.+|Fahre gegen deine+Freunde im Modus+HOT SEAT.+
ID_HINT_ENTER_SINGLE_RACE|COMPETITION: a single+race against 3 rivals.+Pick any open track and+set 1 to 4 laps.+Finish first to win!+|COMPETITION: une course+contre 3 adversaires.+Choisissez un circuit+ouvert et 1 a 4 tours.+Finissez premier !+|EINZELRENNEN: ein Rennen+gegen 3 Gegner. Waehle+eine offene Strecke und+1 bis 4 Runden.+Komm als Erster an!+
ID_HINT_ENTER_TIME_ATTACK|TIME ATTACK: race alone+against the clock.+Your best run is+replayed as a ghost+kart, so you can race+against yourself.+|CONTRE LA MONTRE: seul+contre le chrono.+Votre meilleur tour+revient en kart fantome+pour vous defier.+|ZEITFAHREN: allein+gegen die Uhr. Deine+beste Fahrt faehrt als+Geister-Kart mit, so+faehrst du gegen dich.+
ID_HINT_LOCAL_RESULTS|The best times of every+track are saved on+your phone.+|Les records de chaque+circuit sont gardes+sur votre telephone.+|Die Bestzeiten jeder+Strecke werden auf dem+Handy gespeichert.+
ID_HINT_WORLD_RESULTS|Compare your best times+with other players.+|Comparez vos records+avec d'autres joueurs.+|Vergleiche deine+Bestzeiten mit anderen+Spielern.+
ID_HINT_ENTER_SYNCHRONIZATION|Sending your results.+Please wait...+|Envoi des resultats.+Patientez...+|Ergebnisse werden+gesendet. Bitte warten...+
ID_HINT_END_OF_CHAMPIONSHIPS|The championship is+over! See your final+place in the results.+|Le championnat est+termine ! Voyez votre+place finale.+|Die Meisterschaft ist+vorbei! Sieh dir deinen+Endplatz an.+
ID_GAME_OVER|GAME OVER+Not enough points this+time. Try again!+|PARTIE TERMINEE+Pas assez de points.+Reessayez !+|SPIEL VORBEI+Nicht genug Punkte.+Versuch es nochmal!+
ID_HINT_START_LEAGUE1|JUNIORS LEAGUE+5 races. Score points+to move up to the+Advanced league.+|LIGUE JUNIORS+5 courses. Marquez des+points pour monter en+ligue Avances.+|JUNIOREN-LIGA+5 Rennen. Sammle Punkte+fuer den Aufstieg in+die naechste Liga.+
ID_HINT_START_LEAGUE2|ADVANCED LEAGUE+6 races against faster+rivals. Finish high to+reach the Masters.+|LIGUE AVANCES+6 courses contre des+rivaux plus rapides.+Visez la ligue Maitres.+|FORTGESCHRITTENEN-LIGA+6 Rennen gegen+schnellere Gegner.+Ziel: die Meister-Liga.+
ID_HINT_START_LEAGUE3|MASTERS LEAGUE+7 races against the+best drivers.+Win the title!+|LIGUE MAITRES+7 courses contre les+meilleurs pilotes.+Gagnez le titre !+|MEISTER-LIGA+7 Rennen gegen die+besten Fahrer.+Hol dir den Titel!+
ID_HINT_PROMOTED_TO_NEXT_LEAGUE1|Well done! You move+up to the Advanced+league.+|Bravo ! Vous montez+en ligue Avances.+|Gut gemacht! Du steigst+in die Fortgeschrittenen-+Liga auf.+
ID_HINT_PROMOTED_TO_NEXT_LEAGUE2|Well done! You move+up to the Masters+league.+|Bravo ! Vous montez+en ligue Maitres.+|Gut gemacht! Du steigst+in die Meister-Liga auf.+
ID_HINT_FAILED_TO_PROMOTE|Not enough points to+move up. Try this+league again!+|Pas assez de points+pour monter. Retentez+cette ligue !+|Nicht genug Punkte fuer+den Aufstieg. Versuch+es nochmal!+
ID_HINT_PROMOTED_TO_NEXT_LEAGUE1B|The Advanced league+and its tracks are+now open.+|La ligue Avances et+ses circuits sont+ouverts.+|Die Fortgeschrittenen-+Liga und ihre Strecken+sind offen.+
ID_HINT_PROMOTED_TO_NEXT_LEAGUE2B|The Masters league+and its tracks are+now open.+|La ligue Maitres et+ses circuits sont+ouverts.+|Die Meister-Liga und+ihre Strecken sind+offen.+
ID_HINT_FAILED_CHAMPIONSHIPS|You did not win the+championship this time.+Try again!+|Vous n'avez pas gagne+le championnat.+Reessayez !+|Du hast die Meisterschaft+diesmal nicht gewonnen.+Versuch es nochmal!+
ID_HINT_GOLD_IN_CHAMPIONSHIPS|CHAMPION!+You won the gold cup.+All tracks are open.+|CHAMPION !+Vous gagnez la coupe+d'or. Tous les circuits+sont ouverts.+|MEISTER!+Du hast den Goldpokal.+Alle Strecken sind+offen.+
ID_HINT_NOT_IN_DEMO|Not available in+the demo version.+|Non disponible dans+la version de demo.+|In der Demoversion+nicht verfuegbar.+
ID_CAREER_SCREEN_HEADER|CHAMPIONSHIP|CHAMPIONNAT|MEISTERSCHAFT
ID_CAREER_NEXT_RACE|NEXT RACE|COURSE SUIVANTE|NAECHSTES RENNEN
ID_CAREER_RANKING|RANKING|CLASSEMENT|WERTUNG
ID_CAREER2D_POINTS|POINTS: |POINTS: |PUNKTE:\s
ID_CAREER2D_LEAGUE|LEAGUE: |LIGUE: |LIGA:\s
ID_CAREER2D_POSITION|POSITION: |PLACE: |PLATZ:\s
ID_CAREER2D_TRACKS|RACE: |COURSE: |RENNEN:\s
ID_CAREER2D_JUNIORS|JUNIORS|JUNIORS|JUNIOREN
ID_CAREER2D_ADVANCED|ADVANCED|AVANCES|FORTGESCHR.
ID_CAREER2D_MASTERS|MASTERS|MAITRES|MEISTER
ID_CHAMPIONSHIPS_RESULTS|CHAMPIONSHIP|CHAMPIONNAT|MEISTERSCHAFT
ID_COMPETITION_RESULTS|RACE RESULTS|RESULTATS|ERGEBNISSE
ID_TIMEATTACK_RESULTS|TIME ATTACK|CONTRE LA MONTRE|ZEITFAHREN
ID_RESULTS_NICK|NAME|NOM|NAME
ID_RESULTS_CREDITS|POINTS|POINTS|PUNKTE
ID_RESULTS_TOTALTIME|TIME|TEMPS|ZEIT
ID_TIME_ATTACK_TOTAL_TIME|BEST TIME:|RECORD:|BESTZEIT:
ID_TIME_ATTACK_BEST_LAP|YOUR TIME:|VOTRE TEMPS:|DEINE ZEIT:
ID_TIME_ATTACK_NEW_RECORD|NEW RECORD!|NOUVEAU RECORD !|NEUER REKORD!
ID_TIMEATTACK_REPEAT|TRY AGAIN?|ENCORE ?|NOCHMAL?
ID_TIMEATTACK_INFO_REPEAT|Press OK to race again against your ghost kart.|Appuyez sur OK pour recourir contre votre fantome.|Druecke OK fuer eine neue Fahrt gegen dein Geister-Kart.
ID_ENTER_PLAYER_NAME|ENTER YOUR NAME|VOTRE NOM|DEIN NAME
EDIT_PLAYERS_DEFAULT_PLAYER|PLAYER|JOUEUR|SPIELER
EDIT_PLAYERS_NUM_LAPS|LAPS|TOURS|RUNDEN
EDIT_PLAYERS_NUM_PLAYERS|PLAYERS|JOUEURS|SPIELER
ID_GET_READY|GET READY!|PRET ?|BEREIT?
ID_PRESS_ANY_KEY|PRESS ANY KEY|APPUYEZ SUR UNE TOUCHE|DRUECKE EINE TASTE
ID_NITRO_READY|NITRO READY!|NITRO PRET !|NITRO BEREIT!
ID_TRACK_NAME|TRACK: |CIRCUIT: |STRECKE:\s
ID_TRACK_SELECTION|SELECT TRACK|CHOIX DU CIRCUIT|STRECKENWAHL
TRACK_INFO|TRACK INFO|CIRCUIT|STRECKE
ID_WEATHER_SUNNY|SUNNY|SOLEIL|SONNIG
ID_WEATHER_WINDY|WINDY|VENT|WINDIG
ID_WEATHER_CLOUDY|CLOUDY|NUAGES|BEWOELKT
RIDER_NAME_0|MAX|MAX|MAX
RIDER_NAME_1|LUCY|LUCIE|LUISA
RIDER_NAME_2|BRUNO|BRUNO|BRUNO
TRACK_ID_DESSERT1|DUNE RUN|DUNES|DUENEN
TRACK_ID_DESSERT2|OASIS|OASIS|OASE
TRACK_ID_DESSERT3|CANYON|CANYON|CANYON
TRACK_ID_DESSERT4|SANDSTORM|TEMPETE|SANDSTURM
TRACK_ID_DESSERT5|MIRAGE|MIRAGE|FATA MORGANA
TRACK_ID_LUNA1|MOON BASE|BASE LUNAIRE|MONDBASIS
TRACK_ID_LUNA2|CRATER|CRATERE|KRATER
TRACK_ID_LUNA3|DARK SIDE|FACE CACHEE|DUNKLE SEITE
TRACK_ID_LUNA4|ECLIPSE|ECLIPSE|FINSTERNIS
TRACK_ID_LUNA5|STARDUST|POUSSIERE|STERNENSTAUB
TRACK_ID_LUNA6|LUNAR LOOP|BOUCLE LUNAIRE|MONDRING
TRACK_ID_CITY1|DOWNTOWN|CENTRE-VILLE|INNENSTADT
TRACK_ID_CITY2|HARBOUR|PORT|HAFEN
TRACK_ID_CITY3|OLD TOWN|VIEILLE VILLE|ALTSTADT
TRACK_ID_CITY4|BRIDGE|PONT|BRUECKE
TRACK_ID_CITY5|PARK LANE|PARC|PARKALLEE
TRACK_ID_CITY6|STATION|GARE|BAHNHOF
TRACK_ID_CITY7|CITY RING|PERIPHERIQUE|STADTRING
""";
    static final String[] LANGS = {"English", "French", "German"};
    /**
     * Keys whose texts span several lines and must contain '+' and end with it. writeTexts applies
     * the same rule to every ID_HINT_ key except the header.
     */
    static final Set<String> PLUS = Set.of("SPLASH_ENABLESOUND", "ID_GAME_OVER", "HELP_CONTROLS", "HELP_OTHERS",
            "ID_CREDITS_TEXT", "ABORT_GAME_TEXT", "RESET_APPLICATION_TB", "RESET_GAME_DATA");

    static void writeTexts() throws IOException {
        List<String[]> rows = new ArrayList<>();
        // Empty lines are skipped. The -1 limit keeps empty trailing fields, so a row with too few
        // '|' is caught by the length check below. In the text block, \s keeps a trailing space
        // that the block would otherwise strip.
        for (String line : TEXTS.split("\n")) if (!line.isEmpty()) rows.add(line.split("\\|", -1));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        o.writeInt(rows.size());
        // Key table: for each row, its index, the key's length, the key as single bytes, then a
        // zero.
        for (int i = 0; i < rows.size(); i++) { o.writeInt(i); o.writeInt(rows.get(i)[0].length()); o.writeBytes(rows.get(i)[0]); o.writeInt(0); }
        o.writeInt(LANGS.length);
        for (int l = 0; l < LANGS.length; l++) {
            // Each language writes its name's length and the name as two-byte chars. It then
            // writes one value per row, in the same order as the key table, and ends with a zero.
            o.writeInt(LANGS[l].length()); o.writeChars(LANGS[l]);
            for (String[] r : rows) {
                String key = r[0], v = r[1 + l];
                boolean plus = PLUS.contains(key) || (key.startsWith("ID_HINT_") && !key.equals("ID_HINT_HEADER"));
                // A value is rejected unless its row has exactly four fields, every char is
                // printable ASCII (32 to 126), it contains '+' exactly when its key is multi-line,
                // and a multi-line value ends with '+'. For example, "HINT" passes for
                // ID_HINT_HEADER, but "Enable sound?" without '+' would fail for
                // SPLASH_ENABLESOUND.
                if (r.length != 4 || !v.chars().allMatch(c -> c >= 32 && c < 127) || plus != v.contains("+") || (plus && !v.endsWith("+")))
                    throw new IllegalStateException("bad text " + key + " / " + LANGS[l]);
                // Every line piece wider than 228 px only prints a warning and stops nothing; the
                // time attack repeat info is exempt.
                for (String piece : v.split("\\+"))
                    if (measure(piece) > 228 && !key.equals("ID_TIMEATTACK_INFO_REPEAT")) System.out.println("warning: long line (" + measure(piece) + "px) " + key + ": " + piece);
                // writeChars writes two bytes per char, and the length before it counts chars, not
                // bytes.
                o.writeInt(v.length()); o.writeChars(v);
            }
            o.writeInt(0);
        }
        write("gameTexts.EEE", b.toByteArray());
    }

    // ------------------------------------------------------------------ tracks
    static int[] S(int len10) { return new int[]{0, len10, 0, 0}; }           // straight, length 10*len10 (-1 = solved)
    /**
     * A curve section {1, length, angle, 0}, where the length is spacing * |angle| / 20, rounded.
     * For example, C(90, 20) gives 90 and C(-30, 20) gives 30; the sign of the angle sets the turn
     * direction.
     */
    static int[] C(int angle, int spacing) { return new int[]{1, Math.round(spacing * Math.abs(angle) / 20f), angle, 0}; }
    /**
     * Scenery is picked at random from these names; curve arrows are chosen separately.
     */
    static final String[] TREES = {"TREE_1.png", "TREE_2.png", "TREE_3.png", "bush_3.png", "bush_9.png", "lampa1_R.png"};
    /**
     * The width and height written for each scenery sprite, equal to the sprite's pixel size in
     * the atlas.
     */
    static final Map<String, float[]> SIZE = Map.of("TREE_1.png", new float[]{73, 120}, "TREE_2.png", new float[]{42, 120},
            "TREE_3.png", new float[]{60, 120}, "bush_3.png", new float[]{18, 19}, "bush_9.png", new float[]{32, 14},
            "signarrow1_R.png", new float[]{26, 19}, "lampa1_R.png", new float[]{40, 108});

    /**
     * Shared by simulate, solve, distToPath and writeTrack: the path points, the section each
     * point belongs to, and the heading of each straight. Every simulate call replaces all three,
     * so readers see the last simulated layout.
     */
    static List<float[]> nodes; static List<Integer> secOf; static float[][] secDir;

    /**
     * Appends a point and records which section produced it, keeping both lists the same length.
     */
    static void node(float x, float y, int s) { nodes.add(new float[]{x, y}); secOf.add(s); }
    /**
     * The k-th point counted back from the end; 0 is the newest.
     */
    static float[] last(int k) { return nodes.get(nodes.size() - 1 - k); }
    static float[] unit(float x, float y) { float m = (float) Math.sqrt(x * x + y * y); return new float[]{x / m, y / m}; }
    /**
     * The unit heading of the last step; it needs at least two points.
     */
    static float[] dir() { float[] a = last(1), b = last(0); return unit(b[0] - a[0], b[1] - a[1]); }

    /** Mirrors TrackPath.readTrack (float arithmetic as in the game). Returns true if the loop closed. */
    static boolean simulate(int[][] secs) {
        // Clears the shared state, so the result depends only on secs.
        nodes = new ArrayList<>(); secOf = new ArrayList<>(); secDir = new float[secs.length][];
        // The path starts at the origin.
        node(0, 0, 0);
        for (int i = 0; i < secs.length; i++) {
            // The stored length byte counts tens of units.
            int[] s = secs[i]; float L = 10f * s[1];
            if (s[0] == 0) {
                // A straight keeps the current heading, or north (0, 1) at the very start. It adds
                // a midpoint and an end point, and its heading is saved for solve.
                float[] p = last(0), d = nodes.size() < 2 ? new float[]{0, 1} : dir();
                secDir[i] = d;
                node(p[0] + d[0] * L / 2f, p[1] + d[1] * L / 2f, i);
                node(p[0] + d[0] * L, p[1] + d[1] * L, i);
            } else if (s[0] == 1) {
                // One point is added every 2 degrees, so the step length sp is L divided by half
                // the angle. For example, C(90, 20) has L = 900 and sp = 900 / 45 = 20, giving
                // about 45 points 20 apart.
                float rad = s[2], sp = Math.abs(L / (rad / 2f));
                float[] d = dir();
                // e is chosen so that (-sin e, cos e) gives back the current heading. For example,
                // north gives 0 and (1, 0) gives -90. A positive angle then raises e, which turns
                // counterclockwise, from north toward negative x.
                float e = (float) Math.acos(d[1]) * 57.29579f;
                if (d[0] < 0) e = 360f - e;
                e = -e;
                float target = e + rad;
                while (true) {
                    if (rad > 0) { e += 2f; if (e > target) break; } else { e -= 2f; if (e < target) break; }
                    // Each new point moves sp from the last one along (-sin a, cos a), with the
                    // degrees turned into radians.
                    float a = (e * 3.1415f) / 180f; float[] p = last(0);
                    node(p[0] + -(float) Math.sin(a) * sp, p[1] + (float) Math.cos(a) * sp, i);
                }
            } else {
                // The closing part is a cubic Bezier from the last point to the first. Its control
                // points lie 0.4 * gap along the final heading and 0.4 * gap from the start along
                // the direction from point 1 back to point 0, so the road meets the start
                // smoothly.
                float[] a = last(0), pv = last(1), h = nodes.get(0), h1 = nodes.get(1);
                float gx = h[0] - a[0], gy = h[1] - a[1], gap = (float) Math.sqrt(gx * gx + gy * gy);
                float[] u = unit(a[0] - pv[0], a[1] - pv[1]), v = unit(h[0] - h1[0], h[1] - h1[1]);
                float c1x = a[0] + u[0] * 0.4f * gap, c1y = a[1] + u[1] * 0.4f * gap;
                float c2x = h[0] + v[0] * 0.4f * gap, c2y = h[1] + v[1] * 0.4f * gap;
                // s[3] is the number of spline steps, set by solve.
                float step = 1f / s[3];
                for (float t = step; t <= 1f; t += step) {
                    float m = 1f - t, x = m * m * m * a[0] + 3f * t * m * m * c1x + 3f * t * t * m * c2x + t * t * t * h[0];
                    float y = m * m * m * a[1] + 3f * t * m * m * c1y + 3f * t * t * m * c2y + t * t * t * h[1];
                    // Reaching t = 1 without coming within 50 of the start returns false, which
                    // solve treats as a track that does not close.
                    if (Math.hypot(x - h[0], y - h[1]) <= 50) return true;   // this point is dropped, loop closes
                    node(x, y, i);
                }
                return false;
            }
        }
        return false;
    }

    /** Solves the two free straights so the path ends at (0,-gap) heading north, then sets the closing spline. */
    static int[][] solve(int[][] secs, int gap) {
        // Free straights are marked by a negative length. The first two found become f1 and f2,
        // and each gets a first try of 10 (100 units).
        int f1 = -1, f2 = -1;
        for (int i = 0; i < secs.length; i++) if (secs[i][0] == 0 && secs[i][1] < 0) { if (f1 < 0) f1 = i; else f2 = i; secs[i][1] = 10; }
        simulate(secs);
        float[] e = last(0), d1 = secDir[f1], d2 = secDir[f2];
        // r is what is left from the path's end to the target (0, -gap). Making a straight longer
        // moves everything after it along that straight's heading without turning it. So l1 * d1 +
        // l2 * d2 = r is a linear system, solved here by Cramer's rule.
        float rx = 0 - e[0], ry = -gap - e[1], det = d1[0] * d2[1] - d1[1] * d2[0];
        float l1 = (rx * d2[1] - ry * d2[0]) / det, l2 = (d1[0] * ry - d1[1] * rx) / det;
        // The extra lengths are rounded to whole tens of units, so the end lands within a few
        // units of the target; for example, l1 = 437 adds 44.
        secs[f1][1] += Math.round(l1 / 10); secs[f2][1] += Math.round(l2 / 10);
        // Each free length must stay between 5 and 127 so that it fits the signed byte written to
        // the file.
        if (secs[f1][1] < 5 || secs[f2][1] < 5 || secs[f1][1] > 127 || secs[f2][1] > 127) throw new IllegalStateException("bad free straight");
        simulate(secs);
        float[] end = last(0);
        // Spline steps: about one per 40 units of 1.2 times the end's distance from the origin,
        // plus one, and never fewer than 8. For example, a distance of 320 gives ceil(9.6) + 1 =
        // 11.
        int flag = Math.max(8, (int) Math.ceil(1.2 * Math.hypot(end[0], end[1]) / 40) + 1);
        // The closing section {2, 0, 0, flag} is appended, and a final simulation with it must
        // close or the tool stops; that run also leaves the shared state writeTrack reads.
        int[][] all = Arrays.copyOf(secs, secs.length + 1);
        all[secs.length] = new int[]{2, 0, 0, flag};
        if (!simulate(all)) throw new IllegalStateException("track does not close");
        return all;
    }

    /**
     * Shortest distance from a point to the closed polyline, including the segment from the last
     * point back to the first. Each segment's projection is clamped to 0..1, so the nearest point
     * stays on that segment.
     */
    static double distToPath(float x, float y) {
        double best = 1e9;
        for (int i = 0; i < nodes.size(); i++) {
            float[] a = nodes.get(i), b = nodes.get((i + 1) % nodes.size());
            double dx = b[0] - a[0], dy = b[1] - a[1], l2 = dx * dx + dy * dy;
            double t = l2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a[0]) * dx + (y - a[1]) * dy) / l2));
            best = Math.min(best, Math.hypot(x - a[0] - t * dx, y - a[1] - t * dy));
        }
        return best;
    }

    static void writeTrack(int n, String name, int gap, int[]... spec) throws IOException {
        int[][] secs = solve(spec, gap);
        // The seed depends only on the track number, so the scenery comes out the same on every
        // run.
        Random rnd = new Random(n * 7919L);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        // File layout: the section count, then for each section its four values, its object count
        // and its objects, and finally name/value info pairs.
        o.writeByte(secs.length);
        float total = 0;
        // The loop length includes the segment from the last point back to the start.
        for (int i = 0; i < nodes.size(); i++) { float[] a = nodes.get(i), c = nodes.get((i + 1) % nodes.size()); total += Math.hypot(c[0] - a[0], c[1] - a[1]); }
        for (int i = 0; i < secs.length; i++) {
            int[] s = secs[i];
            List<float[]> pts = new ArrayList<>();            // section polyline, starting at the previous node
            // A section's polyline is its own points, preceded by the point before its first, so
            // it starts where the previous section ended; the closing section also ends at point
            // 0.
            for (int k = 0; k < nodes.size(); k++) if (secOf.get(k) == i) { if (pts.isEmpty() && k > 0) pts.add(nodes.get(k - 1)); pts.add(nodes.get(k)); }
            if (s[0] == 2) pts.add(nodes.get(0));
            // Objects per section: for straights, one per 15 length units; for curves, one per 7
            // points; both kept between 3 and 8, and the closing part gets 3. For example, S(40)
            // gives 40 / 15 = 2, raised to 3.
            int count = s[0] == 0 ? Math.max(3, Math.min(8, s[1] / 15)) : s[0] == 1 ? Math.max(3, Math.min(8, pts.size() / 7)) : 3;
            List<Object[]> objs = new ArrayList<>();
            if (i == 0) objs.add(new Object[]{"TREE_1.png", 0f, 200f, 360f, 196f, 1, 0});   // start gantry
            for (int j = 0; j < count; j++) {
                // Objects sit at even fractions (j + 0.5) / count of the polyline; count 4, for
                // example, puts them at 1/8, 3/8, 5/8 and 7/8.
                float u = (j + 0.5f) / count * (pts.size() - 1);
                int k = Math.min((int) u, pts.size() - 2);
                float[] a = pts.get(k), c = pts.get(k + 1), d = unit(c[0] - a[0], c[1] - a[1]);
                float px = a[0] + (c[0] - a[0]) * (u - k), py = a[1] + (c[1] - a[1]) * (u - k);
                boolean arrow = s[0] == 1 && j % 2 == 0;
                int side = arrow ? (s[2] > 0 ? 1 : -1) : (j % 2 == 0 ? 1 : -1);   // right = (dy,-dx); arrows on the outside
                String nm = arrow ? "signarrow1_R.png" : TREES[rnd.nextInt(TREES.length)];
                // Two tries, first on the chosen side and then on the other; if both land within
                // 220 of the road, the object is left out.
                for (int tries = 0; tries < 2; tries++, side = -side) {
                    // The spot lies 250 to 400 units from the road point, along the right normal
                    // (d.y, -d.x) times side.
                    float dist = 250 + rnd.nextInt(151), x = px + side * d[1] * dist, y = py - side * d[0] * dist;
                    if (Math.min(distToPath(x, y), distToPath(-x, y)) < 220) continue;   // also clear of the mirrored track
                    // An arrow's variant follows the turn direction; other objects get a random 0
                    // or 1.
                    int variant = arrow ? (s[2] > 0 ? 1 : 0) : rnd.nextInt(2);
                    objs.add(new Object[]{nm, x, y, SIZE.get(nm)[0], SIZE.get(nm)[1], 0, variant});
                    break;
                }
            }
            // writeByte keeps only the low 8 bits, so a negative curve angle goes out as its
            // two's-complement byte.
            o.writeByte(s[0]); o.writeByte(s[1]); o.writeByte(s[2]); o.writeByte(s[3]); o.writeByte(objs.size());
            for (Object[] ob : objs) {
                String nm = (String) ob[0];
                o.writeInt(nm.length()); o.writeBytes(nm);
                // The x, y, width and height are written as floats, followed by a zero float, the
                // start-gantry mark and the variant.
                for (int f = 1; f <= 4; f++) o.writeFloat((Float) ob[f]);
                o.writeFloat(0f); o.writeInt((Integer) ob[5]); o.writeInt((Integer) ob[6]);
            }
        }
        // Info pairs: the name, a lap count of 2, and the rounded loop length.
        String[][] info = {{"name", name}, {"laps", "2"}, {"length", String.valueOf(Math.round(total))}};
        o.writeInt(info.length);
        for (String[] p : info) { o.writeInt(p[0].length()); o.writeBytes(p[0]); o.writeInt(p[1].length()); o.writeBytes(p[1]); }
        write("trck" + n + ".tk", b.toByteArray());
        // Self-check: parts of the road that are far apart along the track must stay far apart on the ground.
        double minGap = 1e9; float[] along = new float[nodes.size()];
        // along[i] is the road distance from the start to point i.
        for (int i = 1; i < nodes.size(); i++) along[i] = along[i - 1] + (float) Math.hypot(nodes.get(i)[0] - nodes.get(i - 1)[0], nodes.get(i)[1] - nodes.get(i - 1)[1]);
        for (int i = 0; i < nodes.size(); i++) for (int j = i + 1; j < nodes.size(); j++) {
            // The separation along the loop takes the shorter way round. Only pairs more than 1500
            // apart along the road are compared on the ground, and any ground gap under 700 is
            // flagged as a warning.
            float sep = Math.min(along[j] - along[i], total - along[j] + along[i]);
            if (sep > 1500) minGap = Math.min(minGap, Math.hypot(nodes.get(i)[0] - nodes.get(j)[0], nodes.get(i)[1] - nodes.get(j)[1]));
        }
        System.out.printf("trck%d.tk %-9s sections=%d nodes=%d length=%.0f closing flag=%d min gap between road parts=%.0f%s%n",
                n, name, secs.length, nodes.size(), total, secs[secs.length - 1][3], minGap, minGap < 700 ? "  WARNING" : "");
    }

    // ------------------------------------------------------------------ midi
    static void writeMidi(String file, int program, int microsPerBeat, int[] notes) throws IOException {
        // The track data: a tempo event, a program change on the first channel, each note switched
        // on at velocity 100 and off 48 ticks later, then the end-of-track event.
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        // The tempo is three big-endian bytes of microseconds per beat; for example, 400000 is 150
        // beats per minute and 300000 is 200.
        t.write(new byte[]{0, (byte) 0xFF, 0x51, 3, (byte) (microsPerBeat >> 16), (byte) (microsPerBeat >> 8), (byte) microsPerBeat});
        t.write(new byte[]{0, (byte) 0xC0, (byte) program});
        for (int n : notes) t.write(new byte[]{0, (byte) 0x90, (byte) n, 100, 48, (byte) 0x80, (byte) n, 0});  // eighth notes (48 ticks)
        t.write(new byte[]{0, (byte) 0xFF, 0x2F, 0});
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        // Header: length 6, format 0, one track, 96 ticks per beat, so 48 ticks is half a beat.
        o.writeBytes("MThd"); o.writeInt(6); o.writeShort(0); o.writeShort(1); o.writeShort(96);
        o.writeBytes("MTrk"); o.writeInt(t.size()); o.write(t.toByteArray());
        write(file, b.toByteArray());
    }

    static void write(String file, byte[] data) throws IOException {
        // Overwrites any existing file; the stream is closed even if the write fails.
        try (FileOutputStream f = new FileOutputStream(OUT + file)) { f.write(data); }
    }

    // ------------------------------------------------------------------ main
    public static void main(String[] args) throws Exception {
        // Creates the output directory if it is missing.
        new File(OUT).mkdirs();
        // Plain coloured placeholders for the logo and splash images.
        new Atlas("logo")
            .rect("/128x128_published.png", 128, 128, 0xFF1E3A5F).rect("/128x128_developed.png", 128, 128, 0xFF2E5E3A)
            .rect("/splash.png", 128, 128, 0xFF5A2A2A).rect("/sndTube0.png", 48, 48, 0xFFC08030)
            .rect("/raldeno3d.png", 240, 12, 0xFFD4A017).rect("/footerImage.png", 200, 20, 0xFF3A3A3A).save();

        // Painting these sheets is what fills ADV, so this save must come before writeFont and
        // writeTexts. Both sheets write into ADV, and the second one painted leaves its values.
        new Atlas("font").add("/font_small_grey.png", 110, 110, sheet(0xFFE0E0E0))
            .add("/font_small_red.png", 110, 110, sheet(0xFFFF4040)).save();
        writeFont("font_small_grey.fte", "font_small_grey.png");
        writeFont("font_small_red.fte", "font_small_red.png");

        Atlas m = new Atlas("menu");
        // main_menu_1 and _2 are 24 wide and the rest 8 wide. 3 and 4 share one colour, 6 has its
        // own, and 1, 2 and 5 share a third.
        for (int i = 1; i <= 6; i++) m.rect("/main_menu_" + i + ".png", i <= 2 ? 24 : 8, 20, i == 6 ? 0xFF4A525C : i >= 3 && i <= 4 ? 0xFF3A414A : 0xFF2A2F36);
        // menuSmall 1 to 4 are 12 wide and 5 and 6 are one pixel wide, all 14 high.
        for (int i = 1; i <= 6; i++) m.rect("/menuSmall_" + i + ".png", i <= 4 ? 12 : 1, 14, i <= 4 ? 0xFF3A414A : 0xFF2A2F36);
        m.rect("/gradient.png", 8, 8, 0xFF202428).rect("/line.png", 200, 2, 0xFFB0B0B0).rect("/menu_highlight.png", 220, 14, 0x80D03030)
         .rect("/menu_redSquare.png", 5, 5, 0xFFE02020).rect("/menu_whiteSquare.png", 5, 5, 0xFFFFFFFF);
        for (String s : new String[]{"back", "ok", "cancel", "pause"}) m.rect("/sb_" + s + ".png", 28, 16, 0xFF505860);
        for (String s : new String[]{"scrollUp", "scrollDown", "scroll_left", "scroll_right", "menu_scroll_left", "menu_scroll_right",
                "main_menu_left", "main_menu_right", "menu_scroll_Down", "menu_scroll_Up"}) m.rect("/" + s + ".png", 8, 8, 0xFFE0E0E0);
        m.rect("/misc_frame_01.png", 16, 16, 0xFF606870).rect("/misc_frame_02.png", 16, 16, 0xFF707880)
         .rect("/flag_double.png", 40, 24, 0xFFF0F0F0).rect("/green_lights.png", 60, 20, 0xFF20C020).rect("/red_lights.png", 60, 20, 0xFFE02020)
         .rect("/lock.png", 60, 40, 0xC0202020).rect("/safari_ico.png", 60, 40, 0xFFD2B26E).rect("/haloween_ico.png", 60, 40, 0xFFE07020)
         .rect("/factory_ico.png", 60, 40, 0xFF6A7A90).rect("/selKart_bottomBar.png", 240, 10, 0xFF30353C)
         .rect("/selTrack_bckg.png", 76, 20, 0xFF404858).rect("/selTrack_length.png", 20, 12, 0xFF4070C0)
         .rect("/selTrack_record.png", 20, 12, 0xFFD0A020).rect("/selTrack_weather.png", 20, 12, 0xFF40B0C0)
         .rect("/selTrack_lapArrows1.png", 24, 8, 0xFFE0E0E0).rect("/selTrack_lapArrows2.png", 24, 8, 0xFFA0A0A0)
         .rect("/redDot_1.png", 6, 6, 0xFFFF3030).rect("/redDot_2.png", 6, 6, 0xFFC02020).rect("/redDot_3.png", 6, 6, 0xFF801010)
         .rect("/yellowDot.png", 6, 6, 0xFFFFE020).rect("/menu_mask.png", 8, 8, 0x80000000)
         .rect("/hud_diod.png", 10, 30, 0xFF404040).rect("/hud_time.png", 24, 12, 0xC0202020).rect("/hud_position.png", 24, 12, 0xC0202020)
         .rect("/hud_laps.png", 24, 12, 0xC0202020).rect("/hud_gradient.png", 8, 20, 0xFF303030)
         .rect("/hud_down.png", 64, 12, 0xC0202020).rect("/hud_down_r.png", 60, 10, 0xC0202020)
         .add("/hud_posDigits.png", 44, 11, (g, w, h) -> {
             // Digits 1 to 4 are each centred in an 11-pixel cell, using the same glyph renderer
             // as the fonts.
             for (int i = 0; i < 4; i++) { BufferedImage gl = glyph((char) ('1' + i), 0xFFE0E0E0); g.drawImage(gl, i * 11 + (11 - gl.getWidth()) / 2, 0, null); }
         }).save();

        Atlas t = new Atlas("trasa");
        t.rect("/Road1.png", 64, 64, 0xFF808080);
        for (String k : new String[]{"0", "10", "20", "35"}) t.rect("/kart_" + k + ".png", 85, 40, 0xFF2050D0);
        for (String k : new String[]{"0", "20", "35"}) t.rect("/kask_blue_" + k + ".png", 85, 13, 0xFFF0D020);
        t.rect("/NitroAnim.png", 64, 16, 0xFFFF9020);
        // Colours for themes 1 to 3 (sky, two hill layers and clouds), one entry per theme, used
        // by the loop below.
        int[] sky = {0xFF8CC8F0, 0xFF9AA8C0, 0xFF101830}, hills1 = {0xFFC8A064, 0xFF4A5060, 0xFF707078},
              hills2 = {0xFFE0C090, 0xFF6A7488, 0xFF505060}, cloud = {0xFFF4F4F4, 0xFFD8DCE4, 0xFFB0B8C8};
        for (int i = 0; i < 3; i++) {
            t.rect("/BackGround" + (i + 1) + ".png", 240, 120, sky[i]).rect("/Horiz1Texture" + (i + 1) + ".png", 240, 24, hills1[i])
             .rect("/Horiz2Texture" + (i + 1) + ".png", 240, 36, hills2[i]).rect("/Cloud" + (i + 1) + ".png", 120, 24, cloud[i]);
        }
        // Scenery sprites whose names and sizes match TREES and SIZE, used by writeTrack.
        t.add("/TREE_1.png", 73, 120, tree(1)).add("/TREE_2.png", 42, 120, tree(2)).add("/TREE_3.png", 60, 120, tree(3))
         .add("/bush_3.png", 18, 19, oval(0x3A8F30)).add("/bush_9.png", 32, 14, oval(0x557F2A))
         .add("/signarrow1_R.png", 26, 19, (g, w, h) -> {
             g.setColor(new Color(0xF0D020)); g.fillRect(0, 0, w, h);
             g.setColor(Color.BLACK); g.fillPolygon(new int[]{6, w - 5, 6}, new int[]{3, h / 2, h - 3}, 3);
         })
         .add("/lampa1_R.png", 40, 108, (g, w, h) -> {
             g.setColor(new Color(0x707070)); g.fillRect(4, 4, 4, h - 4); g.fillRect(4, 4, w - 8, 3);
             g.setColor(new Color(0xFFF080)); g.fillRect(w - 12, 7, 10, 5);
         }).save();

        writeTexts();

        // Each track lists its sections with exactly two S(-1) free straights for solve to size.
        // The gap is how far south of the origin the solved path ends before the closing spline.
        writeTrack(1, "DUNE RUN", 300, S(40), C(90, 20), S(20), C(90, 20), S(-1), C(90, 20), S(-1), C(90, 20));
        writeTrack(2, "OASIS", 300, S(30), C(120, 20), S(-1), C(120, 20), S(-1), C(120, 20));
        writeTrack(3, "CANYON", 300, S(20), C(90, 20), C(-30, 20), C(30, 20), C(90, 20), S(-1), C(90, 20), S(-1), C(90, 20));
        writeTrack(4, "SANDSTORM", 250, S(30), C(-90, 22), S(20), C(-90, 22), S(-1), C(-90, 22), S(-1), C(-90, 22));
        writeTrack(5, "MIRAGE", 300, S(20), C(60, 20), S(20), C(60, 20), S(20), C(60, 20), S(50), C(60, 20), S(-1), C(60, 20), S(-1), C(60, 20));
        writeTrack(6, "MOON BASE", 300, S(20), C(-45, 20), S(10), C(-45, 20), C(20, 20), S(10), C(-20, 20), C(-90, 20), S(-1), C(-90, 20), S(-1), C(-90, 20));
        writeTrack(7, "CRATER", 250, S(20), C(90, 20), S(10), C(90, 20), C(20, 20), C(-40, 20), C(20, 20), S(10), C(90, 20), S(-1), C(90, 20), S(-1));

        // Two single-instrument tunes, each with 32 notes.
        writeMidi("skiJump.mid", 80, 400000, new int[]{60, 64, 67, 72, 67, 64, 60, 64, 65, 69, 72, 77, 72, 69, 65, 69,
                67, 71, 74, 79, 74, 71, 67, 71, 72, 67, 64, 60, 64, 67, 72, 72});
        writeMidi("antigravity.mid", 81, 300000, new int[]{57, 60, 64, 69, 64, 60, 57, 60, 55, 59, 62, 67, 62, 59, 55, 59,
                53, 57, 60, 65, 60, 57, 53, 57, 52, 56, 59, 64, 59, 56, 52, 57});
        // Lists everything now in the output directory.
        System.out.println("done: " + Arrays.toString(new File(OUT).list()));
    }
}
