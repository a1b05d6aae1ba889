/*
 * Builds a sorted list of country names from the display country of every locale the Java runtime
 * offers, plus "Northern Ireland". Duplicates and empty names are dropped, and getAllCountries
 * returns the list as an array sized to the names it contains.
 */
package ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Countries
{

     List<String> sortedCountries=new ArrayList<String>();

     public Countries(){
   // collect the display country of every available locale
   List<String> countries = new ArrayList<String>();
   Locale[] locales = Locale.getAvailableLocales();
   for(Locale locale: locales){
       String name = locale.getDisplayCountry();

       // Locales without a country give an empty name and are skipped, and each name is kept only
       // once.
       if(!name.equals("") && !countries.contains(name)){
           countries.add(name);
               }
       }

   // Added before sorting, so it takes its alphabetical place in the list.
   countries.add("Northern Ireland");
   Collections.sort(countries);

   for(String country : countries){
       if(!sortedCountries.contains(country)){
           sortedCountries.add(country);
             }
       }
     }


     public String [] getAllCountries(){


         String [] allCountries = new String[sortedCountries.size()];
         int i=0;
         for(String s : sortedCountries){
             // "".trim() is the empty string, so this skips empty entries, and copyOf cuts the
             // array to the i entries filled.
             if(!s.equals("".trim())){
                 allCountries[i]=s;
                 i++;
                     }
                 }
         return Arrays.copyOf(allCountries, i);
     }
}
