/*
 * Common identity accessors: a number, a nationality and a name.
 */
package pl.fennoria.speedwaychallenge26.core.model.common;

public interface Identifiable
{
     int getNumber();
     String getNationality();
     String getName();
}
