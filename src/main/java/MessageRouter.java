/**
 * Forwards a text-layout request unchanged to Strings.routeText when mode is 0, or to
 * Wording.routeText when mode is 1; any other mode does nothing.
 */
public final class MessageRouter implements Tables, Constants {

   static void route(int bufWidth, int maxLines, int maxSentences, int startSentence, String text, StringBuffer buf, int mode, int textRow) {
      if (mode == 0)
         Strings.routeText(bufWidth, maxLines, maxSentences, startSentence, text, buf, textRow);
      else if (mode == 1)
         Wording.routeText(bufWidth, maxLines, maxSentences, startSentence, text, buf, textRow);
   }
}
