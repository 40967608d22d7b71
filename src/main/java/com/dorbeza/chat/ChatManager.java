/*
 * Joins one account's stored users and conversations into ChatComplex pairs, and deletes or clears
 * conversations, all through a FeelingDao built from the given Context. A user matches a
 * conversation when the user's id equals the conversation's target id. The list methods follow
 * user-list order, and users with no fitting conversation are left out.
 */
package com.dorbeza.chat;

import android.content.Context;

import com.dorbeza.model.ChatComplex;
import com.dorbeza.model.FeelingConv;
import com.dorbeza.model.FeelingNearByPost;
import com.dorbeza.model.FeelingUser;
import com.dorbeza.provider.FeelingDao;
import com.dorbeza.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatManager {

    private FeelingDao provider;

    public ChatManager(Context context) {
        provider = new FeelingDao(context);

    }
    
    public List<ChatComplex> getChatList(String userId){
        
        List<ChatComplex> feelingChatList = new ArrayList<>();
        List<FeelingUser> allUserList = provider.listUsers(userId);
        List<FeelingConv> allConvList = provider.listConvs(userId);

        // The nested scan costs users times conversations comparisons. Users with an empty id are
        // skipped, and only the first matching conversation is paired.
        for(int i = 0;i<allUserList.size();i++){

            for(int j = 0;j<allConvList.size();j++){


                if(!(StringUtils.isEmpty((CharSequence) allUserList.get(i).getUserId()))&& allUserList.get(i).getUserId().equals(allConvList.get(j).getConvsTargetId())){

                    feelingChatList.add(new ChatComplex(allConvList.get(j),allUserList.get(i)));

                    break;
                }
            }
        }
        
        
        return feelingChatList;
    }


    public List<ChatComplex> getFeelingChatList(String userId){

        List<ChatComplex> feelingChatList = new ArrayList<>();
        List<FeelingUser> allUserList = provider.listUsers(userId);
        List<FeelingConv> allConvList = provider.listConvs(userId);
        for(int i = 0;i<allUserList.size();i++){
            // Unlike getChatList, the loop breaks only on a match with feeling 30 or more. A user
            // with matching conversations of feeling 10 and 40 is paired with the 40 one, and a
            // user whose matches are all below 30 is left out.
            for(int j = 0;j<allConvList.size();j++){

                if(!(StringUtils.isEmpty((CharSequence) allUserList.get(i).getUserId()))&& allUserList.get(i).getUserId().equals(allConvList.get(j).getConvsTargetId())){

                    if(allConvList.get(j).getConvsFeeling()>=30){

                        feelingChatList.add(new ChatComplex(allConvList.get(j),allUserList.get(i)));

                        break;
                    }

                }
            }
        }

        return feelingChatList;
    }

    public ChatComplex getChatComplex(String userId,String targetId){

        FeelingUser user = provider.getUser(userId, targetId);

        FeelingConv conv;
        // Without a stored conversation a blank FeelingConv is paired, so callers still get a
        // ChatComplex.
        if(provider.hasConv(userId,targetId)){
            conv = provider.getConv(userId, targetId);

        }else{
            conv = new FeelingConv();
        }

        ChatComplex complex = new ChatComplex(conv,user);

        return complex;
    }

    public ChatComplex getChatComplexFromPost(String userId,FeelingNearByPost post){

        FeelingUser user = provider.getUser(userId,post.getPostUserId());
        // When the stored user has no id, the post's author id, nickname and avatar fill in the
        // returned object.
        if (user.getUserId()== null) {
            user.setUserId(post.getPostUserId());
            user.setNickname(post.getPostUserNickname());
            user.setAvatar(post.getPostUserAvatarUrl());
        }
        FeelingConv conv;
        if(provider.hasConv(userId,post.getPostUserId())){
            conv = provider.getConv(userId, post.getPostUserId());
        }else{
            conv = new FeelingConv();
        }

        ChatComplex complex = new ChatComplex(conv,user);

        return complex;
    }

    public void deleteConversation(String userId,String targetId){

        if(userId==null||targetId==null){
            return;
        }
        FeelingConv feelingConv = provider.getConv(userId,targetId);
        if(feelingConv!=null){
            // Messages are removed by the conversation's id before the conversation row is
            // deleted, because that id is read from the row.
            provider.deleteMessages(userId,feelingConv.getConvs_id());
            provider.deleteConv(userId,targetId);
        }

    }

    public void clearMessages(String userId,String targetId){
        // Deletes only the messages; the conversation row stays.
        FeelingConv feelingConv = provider.getConv(userId,targetId);

        provider.deleteMessages(userId,feelingConv.getConvs_id());
    }
}
