/*
 * Single-method interface mapping one string to another.
 */
package pl.fennoria.speedwaychallenge26.core.others;

public interface TextTransform {

    String transform(String text);

}
