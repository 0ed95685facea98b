/*
 * Stores the app's settings in one private SharedPreferences file, through a singleton that is
 * created on first use. The stored data covers DAB and FM favourite lists, remembered devices, an
 * IdealMode object, per-channel enable flags, audio input modes, labels and levels, a master/aux
 * flag and a language string. Lists and the IdealMode are kept as Gson JSON strings. Every list
 * operation reads the whole list, changes it in memory and writes the whole JSON back under its
 * key. Most favourite adds and deletes end with a re-read and a rewrite that sorts the list: DAB
 * by name ignoring case, FM by numeric frequency. Enum settings are saved as text and mapped back
 * by comparing against fixed constant names, with a default when nothing matches; every write uses
 * commit(), which writes to disk before it returns.
 */
package com.torvovex.kbsoundirbt.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvovex.kbsoundirbt.application.KbsoundApplication;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;
import com.torvovex.kbsoundirbt.models.DabFavoriteService;
import com.torvovex.kbsoundirbt.models.FmFavorite;
import com.torvovex.kbsoundirbt.models.IdealMode;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no settings in fields of its own. Each call reads the current values from the preferences
 * file, so every caller sees the same stored state no matter when it got the instance.
 */
public class KbSoundSavedInformations
{
    /**
     * Log tags for the FM delete path, the FM rename path, both sort routines and the DAB save
     * loop. They only label log output.
     */
    public static final String TAG1 = "delete_stations";
    public static final String TAG2 = "update_fav_fm";
    public static final String TAG3 = "sort_fav_fm";
    public static final String TAG4 = "fav_dab";

    /**
     * General log tag for read, missing-list and duplicate messages.
     */
    public static final String TAG =  "KbSoundSaved_Informations";

    /**
     * Reassigns mContext from the application on every call, even when the instance already
     * exists. Every instance method reads mContext, so callers should get the object here rather
     * than through the implicit public constructor, which leaves mContext unchanged.
     */
    public static KbSoundSavedInformations getInstance()
    {

        //Refresh the application context used to access the Shared Preferences
        mContext = KbsoundApplication.getKbsoundApplicationContext();

        // Created on the first call; every later call returns the same object.
        if (mInstance == null)
        {
            mInstance = new KbSoundSavedInformations();
        }

        return mInstance;
    }

    // DAB FAVORITES MANAGEMNT

    public ArrayList<DabFavoriteService> getSavedDabFavorites()
    {
        // Every method in this class opens this same file in this mode.
        SharedPreferences mSavedDabFavorites = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        // Returns a list freshly parsed from the stored JSON on each call. Callers can change it
        // without touching storage until one of the write methods serialises a list back.
        Gson gson = new Gson();
        // With an empty default, Gson returns null when the key was never written; the check below
        // turns that into an empty list.
        String json = mSavedDabFavorites.getString(KBSOUND_SAVED_DAB_FAVORITE_LIST_KEY, "");

        //Make an arrayList with the data from the parsing
        ArrayList<DabFavoriteService> dabFavoritesList = gson.fromJson(json, new TypeToken<List<DabFavoriteService>>() {}.getType());

        // A stored JSON null parses to null too. Either way callers get an empty, mutable list and
        // never null.
        if(dabFavoritesList == null){
            CustomAppLog.log("e", TAG, "the Saved DAB Davorite List is NULL");
            dabFavoritesList = new ArrayList<>();
        }

        //For Debugging
        for(int indexDevice = 0; indexDevice < dabFavoritesList.size(); indexDevice ++){
            // Logs each entry's index and name for debugging; this has no effect on the result.
            CustomAppLog.log("i", TAG, indexDevice + " - Index: " + dabFavoritesList.get(indexDevice).getServiceIndex() + " ServiceName: " + dabFavoritesList.get(indexDevice).getServiceName());
        }

        return dabFavoritesList;
    }

    /**
     * Removes only the first favourite whose name equals dabServiceName exactly, with case
     * counted, then rewrites the list. If nothing matches, the unchanged list is written back.
     * Unlike the index overload, this one does not resort afterwards; taking out one element
     * leaves the other entries in their existing order.
     */
    public void deleteDabFavoriteService(String dabServiceName)
    {
        SharedPreferences mSavedDabFavorites = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();

        //Here retreive the current DAB Favorite List
        ArrayList<DabFavoriteService> savedDabFavoriteList = getSavedDabFavorites();

        //Search the DAB Favorite with the name and remove this station from the list
        for(int i = 0; i< savedDabFavoriteList.size(); i++)
        {
            // The break after the removal limits deletion to one match. It also stops the loop
            // from stepping over the element that shifted into slot i.
            if(savedDabFavoriteList.get(i).getServiceName().equals(dabServiceName))
            {
                savedDabFavoriteList.remove(i);

                break;
            }
        }

        //Save Here the updated DAB Favorite list in shared Preference
        String json = gson.toJson(savedDabFavoriteList);
        SharedPreferences.Editor mSharedPreferenceEditor = mSavedDabFavorites.edit();
        // remove(...).commit() writes the removal to disk at once. The same editor then stores the
        // new JSON, and the second commit writes it, so the key is absent on disk between the two
        // writes. Every list writer in this class uses this two-step pattern.
        mSharedPreferenceEditor.remove(KBSOUND_SAVED_DAB_FAVORITE_LIST_KEY).commit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_DAB_FAVORITE_LIST_KEY, json);//Here insert the Updated DAB Favorite List Converted in JSON format
        mSharedPreferenceEditor.commit();
    }

    /**
     * Works like the name overload but matches on getServiceIndex(). It ends with
     * sortDABServices(), which reads back the list just committed and sorts it again.
     */
    public void deleteDabFavoriteService(int dabServiceIndex)
    {
        SharedPreferences mSavedDabFavorites = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();

        //Here retreive the current DAB Favorite List
        ArrayList<DabFavoriteService> savedDabFavoriteList = getSavedDabFavorites();

        //Search the DAB Favorite with the Index and remove this station from the list
        for(int i = 0; i< savedDabFavoriteList.size(); i++)
        {

            if(savedDabFavoriteList.get(i).getServiceIndex() ==  dabServiceIndex)
            {
                savedDabFavoriteList.remove(i);
                break;
            }
        }

        //Save Here the updated DAB Favorite list in shared Preference
        String json = gson.toJson(savedDabFavoriteList);
        SharedPreferences.Editor mSharedPreferenceEditor = mSavedDabFavorites.edit();
        mSharedPreferenceEditor.remove(KBSOUND_SAVED_DAB_FAVORITE_LIST_KEY).commit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_DAB_FAVORITE_LIST_KEY, json);//Here insert the Updated DAB Favorite List Converted in JSON format
        mSharedPreferenceEditor.commit();

        //Here sort the DAB Favorite list again after the removal
        sortDABServices();
    }

    /**
     * Linear search by exact name over a freshly read list. Returns false when the list is empty
     * or was never stored.
     */
    public boolean isDabFavoriteServiceExist(String dabServiceName)
    {
        SharedPreferences mSavedDabFavorites = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        //Here retreive the current DAB Favorite List
        ArrayList<DabFavoriteService> savedDabFavoriteList = getSavedDabFavorites();

        //Search the DAB Favorite name in the existing list
        for(int i = 0; i< savedDabFavoriteList.size(); i++)
        {
            if(savedDabFavoriteList.get(i).getServiceName().equals(dabServiceName))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Index variant: true as soon as any stored favourite has this service index.
     */
    public boolean isDabFavoriteServiceExist(int dabServiceIndex)
    {
        //Here retreive the current DAB Favorite List
        ArrayList<DabFavoriteService> savedDabFavoriteList = getSavedDabFavorites();

        //Search the DAB Favorite index in the existing list
        for(int i = 0; i< savedDabFavoriteList.size(); i++){

            if(savedDabFavoriteList.get(i).getServiceIndex() == dabServiceIndex){

                return true;
            }
        }

        //If we are here the favorite service is not on the Saved DAB Favorite List
        return false;
    }

    /**
     * Adds dabService unless a stored favourite already has the same name. A null service, or one
     * with a null name, is ignored and nothing is written. When the name already exists, the
     * stored entry keeps its old fields, the argument is dropped and the same list is written
     * back. Both paths then resort the list.
     */
    public void saveDabFavoriteService(DabFavoriteService dabService){

        if(dabService != null && dabService.getServiceName() != null)
        {
            SharedPreferences mSavedDabFavorites = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
            Gson gson = new Gson();

            //Here retreive the current DAB Favorite List
            ArrayList<DabFavoriteService> savedDabFavoriteList = getSavedDabFavorites();

            boolean serviceExist = false;
            // The loop keeps going after a match; the flag only decides whether to append. Stored
            // entries with a null name are skipped, so they never block an add.
            for(int i = 0; i < savedDabFavoriteList.size(); i++)
            {
                CustomAppLog.log("e", TAG4, i + " - getSavedServiceName():" + savedDabFavoriteList.get(i).getServiceName());
                if(savedDabFavoriteList.get(i).getServiceName() != null)
                {
                    //If a saved service already has this name, mark it as existing
                    if (savedDabFavoriteList.get(i).getServiceName().equals(dabService.getServiceName()))
                    {
                        CustomAppLog.log("e",TAG, "the DAB Service with " + dabService.getServiceName() + " exist.");
                        serviceExist = true;
                    }
                }

            }

            if(!serviceExist)
            {
                // Appended at the end; sortDABServices below moves it to its alphabetical place.
                savedDabFavoriteList.add(dabService);

                String json = gson.toJson(savedDabFavoriteList);

                SharedPreferences.Editor mSharedPreferenceEditor = mSavedDabFavorites.edit();
                mSharedPreferenceEditor.remove(KBSOUND_SAVED_DAB_FAVORITE_LIST_KEY).commit();
                mSharedPreferenceEditor.putString(KBSOUND_SAVED_DAB_FAVORITE_LIST_KEY, json);
                mSharedPreferenceEditor.commit();
            }else{
                String json = gson.toJson(savedDabFavoriteList);

                SharedPreferences.Editor mSharedPreferenceEditor = mSavedDabFavorites.edit();
                mSharedPreferenceEditor.remove(KBSOUND_SAVED_DAB_FAVORITE_LIST_KEY).commit();
                mSharedPreferenceEditor.putString(KBSOUND_SAVED_DAB_FAVORITE_LIST_KEY, json);
                mSharedPreferenceEditor.commit();
            }

            // Runs on both paths, so the stored DAB list is sorted after every save with a
            // non-null name.
            sortDABServices();
        }
    }

    /**
     * Sorts the stored DAB favourites by service name, ignoring case. It sorts a copy of the
     * names, then rebuilds the list by taking, for each sorted name, the first stored favourite
     * with exactly that name. Example: stored 'radio B', 'Alpha', 'beta' sorts to 'Alpha', 'beta',
     * 'radio B', and the list is rewritten in that order. The first-match rebuild expects names to
     * be unique, which saveDabFavoriteService keeps by refusing a name already stored.
     */
    private void sortDABServices()
    {
        SharedPreferences mSavedDabFavorites = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();


        //Here retustrieve the DAB Favorite list
        ArrayList<DabFavoriteService> savedDabFavoriteList = getSavedDabFavorites();

        //Here add all the DAB Favorite Service name to another list of String to be able to sot them correctly
        ArrayList<String> dabServicesName = new ArrayList<>();
        ArrayList<DabFavoriteService> sortedDabFavoriteList = new ArrayList<>();

        //Add the DAB Favorite name to the list
        for(int i = 0; i< savedDabFavoriteList.size(); i++)
        {
            CustomAppLog.log("i", TAG3,"DAB:" + savedDabFavoriteList.get(i).getServiceName());
            // Names are copied in stored order, and the sort below works on this copy.
            // CASE_INSENSITIVE_ORDER folds case before comparing, so 'beta' lands before 'Delta',
            // although raw char order puts 'D' before 'b'.
            dabServicesName.add(savedDabFavoriteList.get(i).getServiceName());
        }

        CustomAppLog.log("e", TAG3,"Besore Sort");

        // Display the elements
        for(int i = 0; i< dabServicesName.size(); i++)
        {
            CustomAppLog.log("i", TAG3,"theDAB:" + dabServicesName.get(i));
        }

        //Here sort the DAB Favorite List with the name
        Collections.sort(dabServicesName, String.CASE_INSENSITIVE_ORDER);

        CustomAppLog.log("e", TAG3,"---> After Sort");

        // Rebuild the favorite list in the sorted order
        for(int i = 0; i< dabServicesName.size(); i++)
        {
            //Search the corresponfing Favorite Service
            for(int j = 0; j< savedDabFavoriteList.size(); j++)
            {
                // An exact equals pairs each sorted name with its object again. The sort only
                // changed the order of the names, so every name finds the entry it came from.
                if(dabServicesName.get(i).equals(savedDabFavoriteList.get(j).getServiceName()))
                {
                    sortedDabFavoriteList.add(savedDabFavoriteList.get(j));

                    break;
                }
            }
        }

        //Here Save the sorted Dab Favorite List in Sahred Prefenrece
        String dabFavoriteListJson = gson.toJson(sortedDabFavoriteList);

        SharedPreferences.Editor mSharedPreferenceEditor = mSavedDabFavorites.edit();
        // Overwrites the stored list with the rebuilt one, which has one entry per sorted name.
        mSharedPreferenceEditor.remove(KBSOUND_SAVED_DAB_FAVORITE_LIST_KEY).commit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_DAB_FAVORITE_LIST_KEY, dabFavoriteListJson);
        mSharedPreferenceEditor.commit();
    }


    // FM FAVORITES MANAGEMENT
    public ArrayList<FmFavorite> getSavedFmFavorites()
    {
        SharedPreferences mSavedFmFavorites = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        // Same read pattern as the DAB getter. A missing key gives the empty string, Gson returns
        // null, and the check below replaces that with an empty list.
        String json = mSavedFmFavorites.getString(KBSOUND_SAVED_FM_FAVORITE_LIST_KEY, "");

        //Make an arrayList with the data from the parsing
        ArrayList<FmFavorite> fmFavoritesList = gson.fromJson(json, new TypeToken<List<FmFavorite>>() {}.getType());

        if(fmFavoritesList == null)
        {
            CustomAppLog.log("e",TAG, "the Saved Fm Davorite List is NULL");
            fmFavoritesList = new ArrayList<>();
        }

        //For Debugging
        for(int indexDevice = 0; indexDevice < fmFavoritesList.size(); indexDevice ++)
        {
            // Debug log of each frequency and station name; it has no effect on the returned list.
            CustomAppLog.log("i",TAG, indexDevice + " - Frequency: " + fmFavoritesList.get(indexDevice).getFmFrequency() + " FmStation: " + fmFavoritesList.get(indexDevice).getFmStationName());
        }

        return fmFavoritesList;
    }

    /**
     * Adds fmService unless a stored favourite has an equal frequency string, then sorts again by
     * numeric frequency. The duplicate check compares the frequency text exactly. When the stored
     * list is not empty, fmService.getFmFrequency() is read inside the loop, so fmService must not
     * be null in that case.
     */
    public void saveFmFavoriteService(FmFavorite fmService)
    {
        SharedPreferences mSavedFmFavorites = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();

        //Here retreive the current FM Favorite List
        ArrayList<FmFavorite> savedFmFavoriteList = getSavedFmFavorites();

        boolean serviceExist = false;
        for(int i = 0; i< savedFmFavoriteList.size(); i++)
        {
            // The loop keeps scanning after a match; the flag only decides whether the argument is
            // appended.
            if(savedFmFavoriteList.get(i).getFmFrequency().equals(fmService.getFmFrequency()))
            {
                CustomAppLog.log("e",TAG, "the DAB Service with " + fmService.getFmFrequency() + " exist.");
                serviceExist = true;
            }

        }

        if(!serviceExist)
        {
            // Appended at the end; sortFavoriteFm then moves it into frequency order.
            savedFmFavoriteList.add(fmService);

            String json = gson.toJson(savedFmFavoriteList);

            SharedPreferences.Editor mSharedPreferenceEditor = mSavedFmFavorites.edit();
            mSharedPreferenceEditor.remove(KBSOUND_SAVED_FM_FAVORITE_LIST_KEY).commit();
            mSharedPreferenceEditor.putString(KBSOUND_SAVED_FM_FAVORITE_LIST_KEY, json);
            mSharedPreferenceEditor.commit();
        }else{
            // When the frequency already exists, the list is written back unchanged. The stored
            // station keeps its name rather than taking the argument's; updateFmFavoriteService is
            // the method that renames.
            String json = gson.toJson(savedFmFavoriteList);

            SharedPreferences.Editor mSharedPreferenceEditor = mSavedFmFavorites.edit();
            mSharedPreferenceEditor.remove(KBSOUND_SAVED_FM_FAVORITE_LIST_KEY).commit();
            mSharedPreferenceEditor.putString(KBSOUND_SAVED_FM_FAVORITE_LIST_KEY, json);
            mSharedPreferenceEditor.commit();
        }

        // Runs on both paths, so the stored FM list is re-sorted after every save.
        sortFavoriteFm();
    }

    /**
     * Sorts the stored FM favourites by getFmFrequencyFloat() in ascending order, using a separate
     * list of boxed Floats as sort keys. It then rebuilds the objects in that order and overwrites
     * the stored list. Example: stored 104.3, 88.1, 98.5 becomes 88.1, 98.5, 104.3.
     */
    private void sortFavoriteFm()
    {
        SharedPreferences mSavedFmFavorites = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();

        //Here retreive the Favorite FM list
        ArrayList<FmFavorite> savedFmFavoriteList = getSavedFmFavorites();

        //Here add all the FM Favorite frequencies to another list of Float to be able to sort them correctly
        ArrayList<Float> fmStationFloat = new ArrayList<>();
        ArrayList<FmFavorite> sortedFmFavoriteList = new ArrayList<>();

        //Add the positive Fm Favorite frequencies to the list
        for(int i = 0; i< savedFmFavoriteList.size(); i++)
        {
            CustomAppLog.log("i", TAG3,"FM:" + savedFmFavoriteList.get(i).getFmFrequency());

            // Only float frequencies above zero become sort keys. Because the rebuilt list is made
            // only from those keys, a favourite whose float frequency is zero or negative is left
            // out of what gets written back.
            if(savedFmFavoriteList.get(i).getFmFrequencyFloat()>0){
                fmStationFloat.add(savedFmFavoriteList.get(i).getFmFrequencyFloat());
            }
        }

        //Start Sort the element
        CustomAppLog.log("e", TAG3,"Besore Sort");

        // Display the elements
        for(int i = 0; i< fmStationFloat.size(); i++)
        {
            CustomAppLog.log("i", TAG3,"theFreq:" + fmStationFloat.get(i));
        }

        //Here sort the FM Favorite List with the frequency
        Collections.sort(fmStationFloat);

        // Collections.sort above puts the Floats in numeric order, so 88.1 comes before 104.3. A
        // plain string sort would put '104.3' before '88.1'.
        CustomAppLog.log("e", TAG3,"---> After Sort");

        // Rebuild the favorite list in the sorted order
        for(int i = 0; i< fmStationFloat.size(); i++)
        {
            //Search the corresponfing Favorite Station
            for(int j = 0; j< savedFmFavoriteList.size(); j++)
            {
                // Each sorted value is matched to the first station left with an equal float
                // frequency, which is taken out so that two stations of one frequency both stay.
                if(fmStationFloat.get(i).equals(savedFmFavoriteList.get(j).getFmFrequencyFloat()))
                {
                    // remove(j) shrinks savedFmFavoriteList while it is being iterated. This works
                    // here because the inner loop breaks at once and the next outer pass starts j
                    // again from zero.
                    sortedFmFavoriteList.add(savedFmFavoriteList.remove(j));
                    break;
                }
            }
        }


        //Here Save the sorted Fm Favorite List in Sahred Prefenrece
        String fmFavoriteListJson = gson.toJson(sortedFmFavoriteList);

        SharedPreferences.Editor mSharedPreferenceEditor = mSavedFmFavorites.edit();
        // Replaces the stored FM list with the sorted one, using the same remove-then-put pattern
        // as the other writers.
        mSharedPreferenceEditor.remove(KBSOUND_SAVED_FM_FAVORITE_LIST_KEY).commit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_FM_FAVORITE_LIST_KEY, fmFavoriteListJson);
        mSharedPreferenceEditor.commit();
    }

    /**
     * Renames every stored favourite whose frequency string equals fmStation's, giving it
     * fmStation's name and leaving other fields untouched. It writes only when at least one name
     * actually changed, and it does not resort because no frequency changes. Example: stored
     * '98.5'/'Old' with argument '98.5'/'New' becomes '98.5'/'New'; argument '98.5'/'Old' writes
     * nothing.
     */
    public void updateFmFavoriteService(FmFavorite fmStation)
    {
        SharedPreferences mSavedFmFavorites = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();

        //Here retreive the current FM Favorite List
        ArrayList<FmFavorite> savedFmFavoriteList = getSavedFmFavorites();

        boolean serviceUpdated = false;
        for(int i = 0; i< savedFmFavoriteList.size(); i++)
        {
            //Update the station name from its frequency of the Station
            if(savedFmFavoriteList.get(i).getFmFrequency().equals(fmStation.getFmFrequency()))
            {
                // Names are compared exactly; a station whose name is already equal leaves
                // serviceUpdated false, so no write happens for it.
                if(!savedFmFavoriteList.get(i).getFmStationName().equals(fmStation.getFmStationName()))
                {
                    CustomAppLog.log("e",TAG2, " ---> UPDATE FM Station Name " + fmStation.getFmStationName() + " Freq: " + fmStation.getFmFrequency());
                    // Changes the object inside the freshly read list, which is then serialised
                    // below as a whole.
                    savedFmFavoriteList.get(i).setFmStationName(fmStation.getFmStationName());
                    serviceUpdated = true;
                }
            }

        }

        if(serviceUpdated)
        {
            String json = gson.toJson(savedFmFavoriteList);

            SharedPreferences.Editor mSharedPreferenceEditor = mSavedFmFavorites.edit();
            mSharedPreferenceEditor.remove(KBSOUND_SAVED_FM_FAVORITE_LIST_KEY).commit();
            mSharedPreferenceEditor.putString(KBSOUND_SAVED_FM_FAVORITE_LIST_KEY, json);
            mSharedPreferenceEditor.commit();
        }
    }

    /**
     * Exact string match on the frequency, so the caller's text must match the stored text; '98.5'
     * does not match a stored '98.50'.
     */
    public boolean isFmFavoriteStationExist(String fmStationFreq)
    {
        //Here retreive the current Fm Favorite List
        ArrayList<FmFavorite> savedFmFavoriteList = getSavedFmFavorites();

        //Search the Fm Favorite Freq in the current saved list
        for(int i = 0; i< savedFmFavoriteList.size(); i++)
        {
            if(savedFmFavoriteList.get(i).getFmFrequency().equals(fmStationFreq))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first stored favourite with an equal frequency string, or null when none
     * matches. The object comes from a fresh parse, so changing it has no effect on storage.
     */
    public FmFavorite getFmFavorite(String fmStationFreq){

        //Here retreive the current Fm Favorite List
        ArrayList<FmFavorite> savedFmFavoriteList = getSavedFmFavorites();

        //Search the Fm Favorite Freq in the current saved list
        for(int i = 0; i< savedFmFavoriteList.size(); i++)
        {
            if(savedFmFavoriteList.get(i).getFmFrequency().equals(fmStationFreq))
            {
                return savedFmFavoriteList.get(i);
            }
        }

        return null;
    }

    /**
     * Returns the matching station's name with non-printable characters removed, or an empty
     * string when no frequency matches.
     */
    public String getFmFavoriteStationName(String fmStationFreq)
    {
        //Here retreive the current Fm Favorite List
        ArrayList<FmFavorite> savedFmFavoriteList = getSavedFmFavorites();

        //Search the Fm Favorite Freq in the current saved list
        for(int i = 0; i< savedFmFavoriteList.size(); i++)
        {
            if(savedFmFavoriteList.get(i).getFmFrequency().equals(fmStationFreq))
            {
                // The regex deletes every character outside printable ASCII, from space (0x20) to
                // tilde (0x7e). That includes accented letters and control codes, so 'Café FM'
                // comes back as 'Caf FM'.
                return savedFmFavoriteList.get(i).getFmStationName().replaceAll("[^\\x20-\\x7e]", "");
            }
        }

        return "";
    }

    /**
     * Deletes one FM favourite named by a loosely formatted frequency. The argument is reduced to
     * its digits, and a decimal point goes before the last digit, so 'FM 104.3 MHz' becomes '1043'
     * and then '104.3'. The first stored frequency string that contains that text is removed, the
     * list is rewritten and then sorted again.
     */
    public void deleteFmFavoriteStation(String fmFrequency)
    {

        String numberOnly = fmFrequency.replaceAll("[^0-9]", "");
        CustomAppLog.log("i",TAG1, "deleteFmFavoriteStation: " + numberOnly);

        // Input with no digits, such as 'FM', writes nothing and returns early; this also keeps
        // the insert below from using index -1.
        if(numberOnly.isEmpty())
        {
            return;
        }

        StringBuilder stringBuilderFm =  new StringBuilder(numberOnly);

        // Inserting at length-1 always leaves exactly one digit after the point: '985' gives
        // '98.5', and a single digit '7' gives '.7'.
        String fmStringStation = stringBuilderFm.insert(numberOnly.length()-1,".").toString();

        SharedPreferences mSavedFmFavorites = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();

        //Here retreive the current FM Favorite List
        ArrayList<FmFavorite> savedFmFavoriteList = getSavedFmFavorites();

        //Search the FM Favorite with the frequency and remove this station from the list
        for(int i = 0; i< savedFmFavoriteList.size(); i++)
        {
            CustomAppLog.log("i",TAG1, "Saved Station: " + savedFmFavoriteList.get(i).getFmFrequency() + " Station to delete: " +  fmStringStation);

            // Uses contains, not equals, so a stored '98.50' also matches '98.5'. Because of the
            // break, only the first match in stored order is removed.
            if(savedFmFavoriteList.get(i).getFmFrequency().contains(fmStringStation))
            {
                savedFmFavoriteList.remove(i);
                CustomAppLog.log("e",TAG1, "deleteFmFavoriteStation: " + fmStringStation);

                break;
            }
        }

        //Save Here the updated FM Favorite list in shared Preference
        String json = gson.toJson(savedFmFavoriteList);
        SharedPreferences.Editor mSharedPreferenceEditor = mSavedFmFavorites.edit();
        mSharedPreferenceEditor.remove(KBSOUND_SAVED_FM_FAVORITE_LIST_KEY).commit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_FM_FAVORITE_LIST_KEY, json);//Here insert the Updated FM Favorite List Converted in JSON format
        mSharedPreferenceEditor.commit();

        // Sorts again after the rewrite. Like every sortFavoriteFm pass, it leaves out entries
        // whose float frequency is not above zero.
        sortFavoriteFm();
    }

    /**
     * Stores an empty JSON array under the FM key and returns a new empty list that matches what
     * was stored. getSavedFmFavorites then returns an empty list.
     */
    public ArrayList<FmFavorite>  deleteAllFmFavoriteStation()
    {
        SharedPreferences mSavedFmFavorites = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();

        ArrayList<FmFavorite> savedFmFavoriteList = new ArrayList<FmFavorite>();
        savedFmFavoriteList.clear();

        //Save Here the empty FM Favorite list in shared Preference
        String json = gson.toJson(savedFmFavoriteList);
        SharedPreferences.Editor mSharedPreferenceEditor = mSavedFmFavorites.edit();
        mSharedPreferenceEditor.remove(KBSOUND_SAVED_FM_FAVORITE_LIST_KEY).commit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_FM_FAVORITE_LIST_KEY, json);//Here insert the empty FM Favorite List Converted in JSON format
        mSharedPreferenceEditor.commit();

        return  savedFmFavoriteList;
    }

    /**
     * DAB version of the FM clear. It stores an empty JSON array under the DAB key and returns a
     * new empty list.
     */
    public ArrayList<DabFavoriteService>  deleteAllDabFavoriteService()
    {
        SharedPreferences mSavedDabFavorites = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();

        ArrayList<DabFavoriteService> savedDabListFavoriteService = new ArrayList<DabFavoriteService>();
        savedDabListFavoriteService.clear();

        //Save Here the empty DAB Favorite list in shared Preference
        String json = gson.toJson(savedDabListFavoriteService);
        SharedPreferences.Editor mSharedPreferenceEditor = mSavedDabFavorites.edit();
        mSharedPreferenceEditor.remove(KBSOUND_SAVED_DAB_FAVORITE_LIST_KEY).commit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_DAB_FAVORITE_LIST_KEY, json);//Here insert the empty DAB Favorite List Converted in JSON format
        mSharedPreferenceEditor.commit();

        return  savedDabListFavoriteService;
    }

    // KBSOUND DEVICES MANAGMENT
    public ArrayList<savedKbSoundDevice> getSavedKbsoundDevices(){

        SharedPreferences mSavedKbSoundDevices = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Same read pattern as the favourite getters: each call parses a new device list, or
        // returns an empty list when nothing is stored.
        String json = mSavedKbSoundDevices.getString(KBSOUND_SAVED_KBSOUND_DEVICE_LIST_KEY, "");

        //Make an arrayList with the data from the parsing
        ArrayList<savedKbSoundDevice> kbSoundDevicesList = gson.fromJson(json, new TypeToken<List<savedKbSoundDevice>>() {}.getType());

        if(kbSoundDevicesList == null){
            CustomAppLog.log("e",TAG, "the Saved Fm Davorite List is NULL");
            kbSoundDevicesList = new ArrayList<>();
        }

        //For Debugging
        for(int indexDevice = 0; indexDevice < kbSoundDevicesList.size(); indexDevice ++){
                // Debug log of each device's name, model and address; it has no effect on the
                // returned list.
                CustomAppLog.log("i",TAG, indexDevice + " - Device Name: " +
                        kbSoundDevicesList.get(indexDevice).getDeviceName() +
                        " Device Model: " +
                        kbSoundDevicesList.get(indexDevice).getDeviceModel() +
                        " / Device Address:" +
                        kbSoundDevicesList.get(indexDevice).getDeviceBtAddress());
        }

        return kbSoundDevicesList;
    }

    /**
     * Adds the device unless a stored device has an equal Bluetooth address string. On a match,
     * the stored entry, old name included, is kept and the list is rewritten unchanged. Devices
     * are never sorted, so they stay in the order they were first saved.
     */
    public void saveKbsoundDevice(savedKbSoundDevice retrivedKbSoundDevice){

        SharedPreferences mSavedKbSoundDevices = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();

        //Here retreive the current KbSound Device List
        ArrayList<savedKbSoundDevice> savedDevicesList = getSavedKbsoundDevices();

        boolean deviceExist = false;
        for(int i = 0; i< savedDevicesList.size(); i++)
        {
            // String.equals compares addresses exactly, letter case included, and the loop keeps
            // going after a match.
            if(savedDevicesList.get(i).getDeviceBtAddress().equals(retrivedKbSoundDevice.getDeviceBtAddress()))
            {
                CustomAppLog.log("e",TAG, "the KbSound Device with " + retrivedKbSoundDevice.getDeviceBtAddress() + " exist.");
                deviceExist = true;
            }

        }

        if(!deviceExist)
        {
            savedDevicesList.add(retrivedKbSoundDevice);

            String json = gson.toJson(savedDevicesList);

            SharedPreferences.Editor mSharedPreferenceEditor = mSavedKbSoundDevices.edit();
            mSharedPreferenceEditor.remove(KBSOUND_SAVED_KBSOUND_DEVICE_LIST_KEY).commit();
            mSharedPreferenceEditor.putString(KBSOUND_SAVED_KBSOUND_DEVICE_LIST_KEY, json);
            mSharedPreferenceEditor.commit();
        }else{
            String json = gson.toJson(savedDevicesList);

            SharedPreferences.Editor mSharedPreferenceEditor = mSavedKbSoundDevices.edit();
            mSharedPreferenceEditor.remove(KBSOUND_SAVED_KBSOUND_DEVICE_LIST_KEY).commit();
            mSharedPreferenceEditor.putString(KBSOUND_SAVED_KBSOUND_DEVICE_LIST_KEY, json);
            mSharedPreferenceEditor.commit();
        }

    }

    /**
     * Removes the first stored device whose address equals the argument's; the argument's other
     * fields play no part. The list is rewritten even when nothing matched.
     */
    public void deleteSavedKnsoundDevice(savedKbSoundDevice retrivedKbSoundDevice){

        SharedPreferences mSavedKbSoundDevices = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();

        //Here retreive the current KbSound Device List
        ArrayList<savedKbSoundDevice> savedDevicesList = getSavedKbsoundDevices();

        //Search the KbSound Device with its address and remove it from the list
        for(int i = 0; i< savedDevicesList.size(); i++)
        {
            if(savedDevicesList.get(i).getDeviceBtAddress().equals(retrivedKbSoundDevice.getDeviceBtAddress()))
            {
                savedDevicesList.remove(i);

                break;
            }
        }

        //Save Here the updated KbSound Device list in shared Preference
        String json = gson.toJson(savedDevicesList);
        SharedPreferences.Editor mSharedPreferenceEditor = mSavedKbSoundDevices.edit();
        mSharedPreferenceEditor.remove(KBSOUND_SAVED_KBSOUND_DEVICE_LIST_KEY).commit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_KBSOUND_DEVICE_LIST_KEY, json);//Here insert the Updated KbSound Device List Converted in JSON format
        mSharedPreferenceEditor.commit();
    }

    /**
     * Replaces the whole stored device list with the given one as it is. It neither reads the old
     * list nor removes duplicate addresses. A null argument becomes the JSON text null, which
     * getSavedKbsoundDevices reads back as an empty list.
     */
    public void updateSavedKbsoundDeviceList(ArrayList<savedKbSoundDevice> retrivedKbSoundLists){
        SharedPreferences mSavedKbSoundDevices = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(retrivedKbSoundLists);

        SharedPreferences.Editor mSharedPreferenceEditor = mSavedKbSoundDevices.edit();
        mSharedPreferenceEditor.remove(KBSOUND_SAVED_KBSOUND_DEVICE_LIST_KEY).commit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_KBSOUND_DEVICE_LIST_KEY, json);
        mSharedPreferenceEditor.commit();

    }

    /**
     * The first argument is the new name and the second is the Bluetooth address to look for. Only
     * the first device with exactly that address is renamed, and the list is rewritten even when
     * nothing matches. kbSoundAimingString must not be null, because equals is called on it.
     */
    public void updateSavedKbsoundDevice(String updatedKbSoundDevice, String kbSoundAimingString){

        SharedPreferences mSavedKbSoundDevices = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();

        //Here retrieve the current Kbsound Device List
        ArrayList<savedKbSoundDevice> savedDevicesList = getSavedKbsoundDevices();

        //Search inside the saved list the kbsound device to fit the targeted crieteria
        for(int i = 0; i< savedDevicesList.size(); i++)
        {
            //If the saved BT address matches, update the saved device name with the new one
            if(kbSoundAimingString.equals(savedDevicesList.get(i).getDeviceBtAddress()))
            {
                savedDevicesList.get(i).setDeviceName(updatedKbSoundDevice);

                break;
            }

        }

        String json = gson.toJson(savedDevicesList);

        SharedPreferences.Editor mSharedPreferenceEditor = mSavedKbSoundDevices.edit();
        mSharedPreferenceEditor.remove(KBSOUND_SAVED_KBSOUND_DEVICE_LIST_KEY).commit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_KBSOUND_DEVICE_LIST_KEY, json);
        mSharedPreferenceEditor.commit();

        // Logs the new name under TAG10.
        CustomAppLog.log("i", TAG10,"updateSavedKbsoundDevice:" + updatedKbSoundDevice);
    }

    /**
     * True as soon as any stored device has an address equal to deviceAddress; a hit is logged
     * before returning.
     */
    public  boolean isSaveKbsoundDevice(String deviceAddress){
        //Here retreive the current KbSound Device List
        ArrayList<savedKbSoundDevice> savedDevicesList = getSavedKbsoundDevices();

        //Search the Kb Sound Device by its device Address in the current saved list
        for(int i = 0; i< savedDevicesList.size(); i++)
        {
            if(savedDevicesList.get(i).getDeviceBtAddress().equals(deviceAddress))
            {
                CustomAppLog.log("e",TAG, "the KbSound Device with " + deviceAddress + " exist.");
                return true;
            }
        }

        return false;
    }

    /**
     * Builds an IdealMode from the arguments and stores it as one JSON object, replacing any
     * earlier one. Here putString alone overwrites the key, with no separate remove first.
     */
    public void saveIdealMode(int idealModeID, KbSoundGattCommands.ChannelEnum idealModeChannel, int idealModeInputLevel, String idealModeVolumes, String idealModeLabels, KbSoundGattCommands.EqualizerEnum idealModeEqualizer){

        SharedPreferences mSavedIdealMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();

        IdealMode mIdealMode = new IdealMode(
                idealModeID,
                idealModeChannel,
                idealModeInputLevel,
                idealModeVolumes,
                idealModeLabels,
                idealModeEqualizer);

        // By default Gson writes the two enum arguments as their constant names inside the JSON.
        String json = gson.toJson(mIdealMode);

        SharedPreferences.Editor mSharedPreferenceEditor = mSavedIdealMode.edit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_IDEAL_MODE_KEY, json);
        mSharedPreferenceEditor.commit();

    }

    /**
     * Returns null when no ideal mode was ever saved, because Gson parses the empty default string
     * to null. Callers must handle that case.
     */
    public IdealMode getSavedIdealMode(){

        SharedPreferences mSavedIdealMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = mSavedIdealMode.getString(KBSOUND_SAVED_IDEAL_MODE_KEY, "");

        //Make IdealMode Object with the data from the parsing
        IdealMode idemMode = gson.fromJson(json, new TypeToken<IdealMode>() {}.getType());

        return idemMode;
    }

    /**
     * Each channel flag is one boolean under its own key. Saving overwrites it, and the matching
     * getter returns true when the flag was never saved.
     */
    public void saveHasFmChannel(boolean hasFmChannelEnabled)
    {

        SharedPreferences mSavedIdealMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        SharedPreferences.Editor mSharedPreferenceEditor = mSavedIdealMode.edit();
        mSharedPreferenceEditor.putBoolean(KBSOUND_SAVED_HAS_FM_CHANNEL_KEY, hasFmChannelEnabled);
        mSharedPreferenceEditor.commit();
    }

    public boolean getSavedHasFmChannel(){

        SharedPreferences mSavedIdealMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        // The default is true, so a device with no saved FM flag reads as having the channel
        // enabled.
        boolean savedHasFmChannel = mSavedIdealMode.getBoolean(KBSOUND_SAVED_HAS_FM_CHANNEL_KEY, true);

        return  savedHasFmChannel;

    }

    /**
     * Same pattern as the FM flag, under the DAB key.
     */
    public void saveHasDabChannel(boolean hasDabChannelEnabled)
    {

        SharedPreferences mSavedIdealMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        SharedPreferences.Editor mSharedPreferenceEditor = mSavedIdealMode.edit();
        mSharedPreferenceEditor.putBoolean(KBSOUND_SAVED_HAS_DAB_CHANNEL_KEY, hasDabChannelEnabled);
        mSharedPreferenceEditor.commit();
    }

    public boolean getSavedHasDabChannel(){

        SharedPreferences mSavedIdealMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        // The DAB flag also defaults to true when never saved.
        boolean savedHasDabChannel = mSavedIdealMode.getBoolean(KBSOUND_SAVED_HAS_DAB_CHANNEL_KEY, true);

        return  savedHasDabChannel;

    }

    /**
     * Same pattern under the Bluetooth channel key.
     */
    public void saveHasBtChannel(boolean hasBtChannelEnabled)
    {

        SharedPreferences mSavedIdealMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        SharedPreferences.Editor mSharedPreferenceEditor = mSavedIdealMode.edit();
        mSharedPreferenceEditor.putBoolean(KBSOUND_SAVED_HAS_BT_CHANNEL_KEY, hasBtChannelEnabled);
        mSharedPreferenceEditor.commit();
    }

    public boolean getSavedHasBtChannel(){

        SharedPreferences mSavedIdealMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        boolean savedHasBtChannel = mSavedIdealMode.getBoolean(KBSOUND_SAVED_HAS_BT_CHANNEL_KEY, true);

        return  savedHasBtChannel;
    }

    /**
     * The four audio-in flags repeat this pattern, one key each, all defaulting to true in their
     * getters.
     */
    public void saveHasAudioIn1Channel(boolean hasAudioIn1ChannelEnabled)
    {

        SharedPreferences mSavedIdealMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        SharedPreferences.Editor mSharedPreferenceEditor = mSavedIdealMode.edit();
        mSharedPreferenceEditor.putBoolean(KBSOUND_SAVED_HAS_AUDIO_IN_1_CHANNEL_KEY, hasAudioIn1ChannelEnabled);
        mSharedPreferenceEditor.commit();
    }

    public boolean getSavedHasAudioIn1Channel(){

        SharedPreferences mSavedIdealMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        boolean savedHasAudioInChannel = mSavedIdealMode.getBoolean(KBSOUND_SAVED_HAS_AUDIO_IN_1_CHANNEL_KEY, true);

        return  savedHasAudioInChannel;
    }

    public void saveHasAudioIn2Channel(boolean hasAudioIn2ChannelEnabled)
    {

        SharedPreferences mSavedIdealMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        SharedPreferences.Editor mSharedPreferenceEditor = mSavedIdealMode.edit();
        mSharedPreferenceEditor.putBoolean(KBSOUND_SAVED_HAS_AUDIO_IN_2_CHANNEL_KEY, hasAudioIn2ChannelEnabled);
        mSharedPreferenceEditor.commit();
    }

    public boolean getSavedHasAudioIn2Channel(){

        SharedPreferences mSavedIdealMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        boolean savedHasAudioInChannel = mSavedIdealMode.getBoolean(KBSOUND_SAVED_HAS_AUDIO_IN_2_CHANNEL_KEY, true);

        return  savedHasAudioInChannel;
    }

    public void saveHasAudioIn3Channel(boolean hasAudioIn3ChannelEnabled)
    {

        SharedPreferences mSavedIdealMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        SharedPreferences.Editor mSharedPreferenceEditor = mSavedIdealMode.edit();
        mSharedPreferenceEditor.putBoolean(KBSOUND_SAVED_HAS_AUDIO_IN_3_CHANNEL_KEY, hasAudioIn3ChannelEnabled);
        mSharedPreferenceEditor.commit();
    }

    public boolean getSavedHasAudioIn3Channel(){

        SharedPreferences mSavedIdealMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        boolean savedHasAudioInChannel = mSavedIdealMode.getBoolean(KBSOUND_SAVED_HAS_AUDIO_IN_3_CHANNEL_KEY, true);

        return  savedHasAudioInChannel;
    }

    public void saveHasAudioIn4Channel(boolean hasAudioIn4ChannelEnabled)
    {

        SharedPreferences mSavedIdealMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        SharedPreferences.Editor mSharedPreferenceEditor = mSavedIdealMode.edit();
        mSharedPreferenceEditor.putBoolean(KBSOUND_SAVED_HAS_AUDIO_IN_4_CHANNEL_KEY, hasAudioIn4ChannelEnabled);
        mSharedPreferenceEditor.commit();
    }

    public boolean getSavedHasAudioIn4Channel(){

        SharedPreferences mSavedIdealMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        boolean savedHasAudioInChannel = mSavedIdealMode.getBoolean(KBSOUND_SAVED_HAS_AUDIO_IN_4_CHANNEL_KEY, true);

        return  savedHasAudioInChannel;
    }


    /**
     * Stores the enum through String.valueOf, which is its toString() text; a null mode is stored
     * as the text 'null'.
     */
    public void saveL1AudioMode(KbSoundManager.sAudioInputL1Mode audioL1Mode){
        SharedPreferences mSavedAudioMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        SharedPreferences.Editor mSharedPreferenceEditor = mSavedAudioMode.edit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_AUDIO_IN_L1_MODE_KEY, String.valueOf(audioL1Mode));
        mSharedPreferenceEditor.commit();
    }

    /**
     * L2 version of the mode save, under its own key.
     */
    public void saveL2AudioMode(KbSoundManager.sAudioInputL2Mode audioL2Mode){
        SharedPreferences mSavedAudioMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        SharedPreferences.Editor mSharedPreferenceEditor = mSavedAudioMode.edit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_AUDIO_IN_L2_MODE_KEY, String.valueOf(audioL2Mode));
        mSharedPreferenceEditor.commit();
    }

    /**
     * Maps the stored text back by comparing it with three fixed constant names. Anything else,
     * including 'null' or a missing key, gives L1_STEREO. The round trip works only while the
     * enum's toString() returns those names.
     */
    public KbSoundManager.sAudioInputL1Mode getsavedL1AudioMode(){
        KbSoundManager.sAudioInputL1Mode mSavedL1Mode;

        SharedPreferences mSavedAudioMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        String mL1SavedMode = mSavedAudioMode.getString(KBSOUND_SAVED_AUDIO_IN_L1_MODE_KEY, "L1_STEREO");

        //Start Making Saved L1 Mode String in to sAudioInputL1Mode

        //First initialize with the default value
        mSavedL1Mode = KbSoundManager.sAudioInputL1Mode.L1_STEREO;

        // Example: stored 'L1_MIX' returns L1_MIX, while stored 'L2_MIX' matches none of the names
        // and returns L1_STEREO.
        if(mL1SavedMode.equals("L1_STEREO")){
            mSavedL1Mode = KbSoundManager.sAudioInputL1Mode.L1_STEREO;
        }else if(mL1SavedMode.equals("L1_MIX")){
            mSavedL1Mode = KbSoundManager.sAudioInputL1Mode.L1_MIX;
        }else if(mL1SavedMode.equals("L1_MONO")){
            mSavedL1Mode = KbSoundManager.sAudioInputL1Mode.L1_MONO;
        }

        return mSavedL1Mode;
    }

    /**
     * L2 version of the L1 mapping, with L2_STEREO as the fallback for a missing or unknown value.
     */
    public KbSoundManager.sAudioInputL2Mode getsavedL2AudioMode(){
        KbSoundManager.sAudioInputL2Mode mSavedL2Mode;

        SharedPreferences mSavedAudioMode = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        String mL2SavedMode = mSavedAudioMode.getString(KBSOUND_SAVED_AUDIO_IN_L2_MODE_KEY, "L2_STEREO");

        //Start Making Saved L2 Mode String in to sAudioInputL2Mode
        mSavedL2Mode = KbSoundManager.sAudioInputL2Mode.L2_STEREO;

        if(mL2SavedMode.equals("L2_STEREO")){
            mSavedL2Mode = KbSoundManager.sAudioInputL2Mode.L2_STEREO;
        }else if(mL2SavedMode.equals("L2_MIX")){
            mSavedL2Mode = KbSoundManager.sAudioInputL2Mode.L2_MIX;
        }else if(mL2SavedMode.equals("L2_MONO")){
            mSavedL2Mode = KbSoundManager.sAudioInputL2Mode.L2_MONO;
        }

        return mSavedL2Mode;
    }


    /**
     * Stores the label text as it is. Android treats putString with null as removing the key, so
     * the getter then returns its default label again.
     */
    public void saveL1AudioLabelRight( String LabelRight){
        SharedPreferences mSavedL1LabelRight = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor mSharedPreferenceEditor = mSavedL1LabelRight.edit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_AUDIO_IN_L1_LABEL_RIGHT_KEY, LabelRight);
        mSharedPreferenceEditor.commit();
    }

    public void saveL1AudioLabelLeft(String LabelLeft){
        SharedPreferences mSavedL1LabelLeft = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor mSharedPreferenceEditor = mSavedL1LabelLeft.edit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_AUDIO_IN_L1_LABEL_LEFT_KEY, LabelLeft);
        mSharedPreferenceEditor.commit();
    }

    public void saveL2AudioLabelRight( String LabelRight){
        SharedPreferences mSavedL2LabelRight = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor mSharedPreferenceEditor = mSavedL2LabelRight.edit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_AUDIO_IN_L2_LABEL_RIGHT_KEY, LabelRight);
        mSharedPreferenceEditor.commit();
    }

    public void saveL2AudioLabelLeft(String LabelLeft){
        SharedPreferences mSavedL2LabelLeft = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor mSharedPreferenceEditor = mSavedL2LabelLeft.edit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_AUDIO_IN_L2_LABEL_LEFT_KEY, LabelLeft);
        mSharedPreferenceEditor.commit();
    }

    /**
     * Defaults when never saved: L1 right 'AUDIO IN-1', L1 left 'AUDIO IN-2', L2 right 'AUDIO
     * IN-3', L2 left 'AUDIO IN-4'.
     */
    public String getSavedL1AudioLabelRight(){
        SharedPreferences mSavedL1LabelRight = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        String mLabelRightInL1 = mSavedL1LabelRight.getString(KBSOUND_SAVED_AUDIO_IN_L1_LABEL_RIGHT_KEY, "AUDIO IN-1");

        return mLabelRightInL1;
    }

    public String getSavedL1AudioLabelLeft(){
        SharedPreferences mSavedL1LabelLeft = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        String mLabelLeftInL1 = mSavedL1LabelLeft.getString(KBSOUND_SAVED_AUDIO_IN_L1_LABEL_LEFT_KEY, "AUDIO IN-2");

        return mLabelLeftInL1;
    }

    public String getSavedL2AudioLabelRight(){
        SharedPreferences mSavedL2LabelRight = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        String mLabelRightInL2 = mSavedL2LabelRight.getString(KBSOUND_SAVED_AUDIO_IN_L2_LABEL_RIGHT_KEY, "AUDIO IN-3");

        return mLabelRightInL2;
    }

    public String getSavedL2AudioLabelLeft(){
        SharedPreferences mSavedL2LabelLeft = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        String mLabelLeftInL2 = mSavedL2LabelLeft.getString(KBSOUND_SAVED_AUDIO_IN_L2_LABEL_LEFT_KEY, "AUDIO IN-4");

        return mLabelLeftInL2;
    }

    /**
     * id only appears in the log line. The level is stored as its String.valueOf text under the L1
     * level key.
     */
    public void saveL1AudioLevel(int id, KbSoundGattCommands.InputLevelEnum L1Level){
        SharedPreferences mSavedL1Level = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor mSharedPreferenceEditor = mSavedL1Level.edit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_AUDIO_IN_L1_LEVEL_KEY, String.valueOf(L1Level));
        mSharedPreferenceEditor.commit();

        CustomAppLog.log("i", TAG9, id + " - saveL1AudioLevel:" + L1Level);
    }

    /**
     * Same as the L1 save but under the L2 level key, logged under TAG9.
     */
    public void saveL2AudioLevel(int id, KbSoundGattCommands.InputLevelEnum L2Level){
        SharedPreferences mSavedL1Level = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor mSharedPreferenceEditor = mSavedL1Level.edit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_AUDIO_IN_L2_LEVEL_KEY, String.valueOf(L2Level));
        mSharedPreferenceEditor.commit();

        CustomAppLog.log("i", TAG9, id + " -saveL2AudioLevel:" + L2Level);
    }

    /**
     * Maps the stored text to InputLevelEnum by fixed names, falling back to INPUT_NORMAL for a
     * missing key or unknown text. For example, 'INPUT_PROFESSIONAL' gives INPUT_PROFESSIONAL.
     */
    public KbSoundGattCommands.InputLevelEnum getsavedL1AudioLevel(){
        KbSoundGattCommands.InputLevelEnum savedL1Level;

        SharedPreferences mSavedL1Level = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        String mLabelLeftInL2 = mSavedL1Level.getString(KBSOUND_SAVED_AUDIO_IN_L1_LEVEL_KEY, "INPUT_NORMAL");

        //First initialize with the default value
        savedL1Level = KbSoundGattCommands.InputLevelEnum.INPUT_NORMAL;

        if(mLabelLeftInL2.equals("INPUT_NORMAL")){
            savedL1Level = KbSoundGattCommands.InputLevelEnum.INPUT_NORMAL;
        }else if(mLabelLeftInL2.equals("INPUT_PROFESSIONAL")){
            savedL1Level = KbSoundGattCommands.InputLevelEnum.INPUT_PROFESSIONAL;
        }else if(mLabelLeftInL2.equals("INPUT_OTHER")){
            savedL1Level = KbSoundGattCommands.InputLevelEnum.INPUT_OTHER;
        }

        return savedL1Level;
    }

    /**
     * L2 version of the level mapping, with the same three names and the same INPUT_NORMAL
     * fallback.
     */
    public KbSoundGattCommands.InputLevelEnum getsavedL2AudioLevel(){
        KbSoundGattCommands.InputLevelEnum savedL2Level;

        SharedPreferences mSavedL2Level = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        String mLabelLeftInL2 = mSavedL2Level.getString(KBSOUND_SAVED_AUDIO_IN_L2_LEVEL_KEY, "INPUT_NORMAL");

        //First initialize with the default value
        savedL2Level = KbSoundGattCommands.InputLevelEnum.INPUT_NORMAL;

        if(mLabelLeftInL2.equals("INPUT_NORMAL")){
            savedL2Level = KbSoundGattCommands.InputLevelEnum.INPUT_NORMAL;
        }else if(mLabelLeftInL2.equals("INPUT_PROFESSIONAL")){
            savedL2Level = KbSoundGattCommands.InputLevelEnum.INPUT_PROFESSIONAL;
        }else if(mLabelLeftInL2.equals("INPUT_OTHER")){
            savedL2Level = KbSoundGattCommands.InputLevelEnum.INPUT_OTHER;
        }

        return savedL2Level;
    }

    /**
     * One boolean under its own key; the getter below returns false when it was never saved.
     */
    public void saveMasterAndAuxTogetherState(boolean masterAndAuxTogetherState){
        SharedPreferences mSavedMasterAndAuxTogetherState = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        SharedPreferences.Editor mSharedPreferenceEditor = mSavedMasterAndAuxTogetherState.edit();
        mSharedPreferenceEditor.putBoolean(KBSOUND_SAVED_MASTER_AUX_TOGETHER_KEY, masterAndAuxTogetherState);
        mSharedPreferenceEditor.commit();
    }

    public boolean getMasterAndAuxTogetherState(){
        SharedPreferences mSavedMasterAndAuxTogetherState = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);
        boolean state = mSavedMasterAndAuxTogetherState.getBoolean(KBSOUND_SAVED_MASTER_AUX_TOGETHER_KEY, false);

        return state;
    }

    /**
     * Stores the language string as given; a null removes the key, so the getter then returns an
     * empty string.
     */
    public void saveApplicationLanguage(String language){

        SharedPreferences mSavedLanguage = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        SharedPreferences.Editor mSharedPreferenceEditor = mSavedLanguage.edit();
        mSharedPreferenceEditor.putString(KBSOUND_SAVED_LANGUAGE_KEY, language);
        mSharedPreferenceEditor.commit();
    }

    /**
     * An empty string means no language has been saved.
     */
    public String getApplicationLanguage(){

        SharedPreferences mSavedLanguage = mContext.getSharedPreferences(KBSOUND_SAVED_INFORMATIONS_KEY, Context.MODE_PRIVATE);

        String savedLanguage = mSavedLanguage.getString(KBSOUND_SAVED_LANGUAGE_KEY, "");

        return  savedLanguage;
    }

    ////// KEYS/////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static String KBSOUND_SAVED_INFORMATIONS_KEY = "KBSOUND_SAVED_INFORMATIONS_KEY";
    /**
     * Keys inside the one preferences file. The two favourite keys each hold a JSON array written
     * by Gson.
     */
    private final static String KBSOUND_SAVED_DAB_FAVORITE_LIST_KEY =  "KBSOUND_SAVED_DAB_FAVORITE_LIST_KEY";
    private final static String KBSOUND_SAVED_FM_FAVORITE_LIST_KEY =  "KBSOUND_SAVED_FM_FAVORITE_LIST_KEY";

    /**
     * Holds the device list as a JSON array, deduplicated by Bluetooth address when entries are
     * added one at a time.
     */
    private final static String KBSOUND_SAVED_KBSOUND_DEVICE_LIST_KEY = "KBSOUND_SAVED_KBSOUND_DEVICE_LIST_KEY";
    /**
     * Holds a single IdealMode JSON object; the keys after it hold booleans and plain strings.
     */
    private final static String KBSOUND_SAVED_IDEAL_MODE_KEY = "KBSOUND_SAVED_IDEAL_MODE_KEY";
    private final static String KBSOUND_SAVED_HAS_FM_CHANNEL_KEY = "KBSOUND_SAVED_HAS_FM_CHANNEL_KEY";
    private final static String KBSOUND_SAVED_HAS_DAB_CHANNEL_KEY = "KBSOUND_SAVED_HAS_DAB_CHANNEL_KEY";
    private final static String KBSOUND_SAVED_HAS_BT_CHANNEL_KEY = "KBSOUND_SAVED_HAS_BT_CHANNEL_KEY";
    private final static String KBSOUND_SAVED_HAS_AUDIO_IN_1_CHANNEL_KEY = "KBSOUND_SAVED_HAS_AUDIO_IN_1_CHANNEL_KEY";
    private final static String KBSOUND_SAVED_HAS_AUDIO_IN_2_CHANNEL_KEY = "KBSOUND_SAVED_HAS_AUDIO_IN_2_CHANNEL_KEY";
    private final static String KBSOUND_SAVED_HAS_AUDIO_IN_3_CHANNEL_KEY = "KBSOUND_SAVED_HAS_AUDIO_IN_3_CHANNEL_KEY";
    private final static String KBSOUND_SAVED_HAS_AUDIO_IN_4_CHANNEL_KEY = "KBSOUND_SAVED_HAS_AUDIO_IN_4_CHANNEL_KEY";
    /**
     * The mode and level keys hold enum constant names as text, mapped back by the matching
     * getters.
     */
    private final static String KBSOUND_SAVED_AUDIO_IN_L1_MODE_KEY = "KBSOUND_SAVED_AUDIO_IN_L1_MODE_KEY";
    private final static String KBSOUND_SAVED_AUDIO_IN_L2_MODE_KEY = "KBSOUND_SAVED_AUDIO_IN_L2_MODE_KEY";
    private final static String KBSOUND_SAVED_AUDIO_IN_L1_LABEL_LEFT_KEY = "KBSOUND_SAVED_AUDIO_IN_L1_LABEL_LEFT_KEY";
    private final static String KBSOUND_SAVED_AUDIO_IN_L1_LABEL_RIGHT_KEY = "KBSOUND_SAVED_AUDIO_IN_L1_LABEL_RIGHT_KEY";
    private final static String KBSOUND_SAVED_AUDIO_IN_L2_LABEL_LEFT_KEY = "KBSOUND_SAVED_AUDIO_IN_L2_LABEL_LEFT_KEY";
    private final static String KBSOUND_SAVED_AUDIO_IN_L2_LABEL_RIGHT_KEY = "KBSOUND_SAVED_AUDIO_IN_L2_LABEL_RIGHT_KEY";
    private final static String KBSOUND_SAVED_AUDIO_IN_L1_LEVEL_KEY =  "KBSOUND_SAVED_AUDIO_IN_L1_LEVEL_KEY";
    private final static String KBSOUND_SAVED_AUDIO_IN_L2_LEVEL_KEY =  "KBSOUND_SAVED_AUDIO_IN_L2_LEVEL_KEY";
    private final static String KBSOUND_SAVED_MASTER_AUX_TOGETHER_KEY = "KBSOUND_SAVED_MASTER_AUX_TOGETHER_KEY";
    private final static String KBSOUND_SAVED_LANGUAGE_KEY = "KBSOUND_SAVED_LANGUAGE_KEY";


    /**
     * Application context, reset by each getInstance call and used by every method to open the
     * preferences file.
     */
    private static  Context                         mContext;
    /**
     * The single instance returned by getInstance.
     */
    private static  KbSoundSavedInformations        mInstance;
    /**
     * Log tags for the device rename and the audio level saves.
     */
    private  static final String TAG10 =  "eiss_btName";
    private  static final String TAG9 =  "eiss_labels";

}
