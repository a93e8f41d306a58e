package com.dalvavio.sxl4.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class FileProtos {

  public interface FileOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }

  public static final class File extends
      GeneratedMessageLite<File, File.Builder> implements
      FileOrBuilder {
    private static volatile Parser<File> PARSER;
    private static final File DEFAULT_INSTANCE = new File();

    public static final class Builder extends
        GeneratedMessageLite.Builder<File, Builder> implements
        FileOrBuilder {
      private Builder() {
        super(File.internalDefaultInstance());
      }
    }

  public  static final class GatheredData extends
      GeneratedMessageLite<
          GatheredData, GatheredData.Builder> implements
      GatheredDataOrBuilder {
    private static volatile Parser<GatheredData> PARSER;
    private static final GatheredData DEFAULT_INSTANCE = new GatheredData();
    private int bitField0_;

    public interface CertificateInfoOrBuilder extends
        MessageLiteOrBuilder {

      @Override
      MessageLite getDefaultInstanceForType();

      boolean hasSubject();
      String getSubject();
      ByteString
          getSubjectBytes();

      boolean hasIssuer();
      String getIssuer();
      ByteString
          getIssuerBytes();

      boolean hasEndDate();
      String getEndDate();
      ByteString
          getEndDateBytes();

      boolean hasSerial();
      ByteString getSerial();

      boolean hasPublicKey();
      ByteString getPublicKey();

      boolean hasSignatureAlgorithm();
      String getSignatureAlgorithm();
      ByteString
          getSignatureAlgorithmBytes();

      boolean hasTbsSignatureAlgorithm();
      String getTbsSignatureAlgorithm();
      ByteString
          getTbsSignatureAlgorithmBytes();

      boolean hasFingerprintSha1();
      ByteString getFingerprintSha1();

      boolean hasFingerprintSha256();
      ByteString getFingerprintSha256();

      boolean hasCertificateSource();
      CertificateSource getCertificateSource();

      @Override
      boolean isInitialized();
    }
    public  static final class CertificateInfo extends
        GeneratedMessageLite<
            CertificateInfo, CertificateInfo.Builder> implements
        CertificateInfoOrBuilder {
      private int bitField0_;
      private String subject_ = "";
      @Override
      public boolean hasSubject() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      @Override
      public String getSubject() {
        return subject_;
      }
      @Override
      public ByteString
          getSubjectBytes() {
        return ByteString.copyFromUtf8(subject_);
      }
      private void setSubject(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        subject_ = value;
      }
      
      private void setSubjectBytes(
          ByteString value) {
        subject_ = value.toStringUtf8();
        bitField0_ |= 0x00000001;
      }
      private void clearSubject() {
        bitField0_ = (bitField0_ & ~0x00000001);
        subject_ = getDefaultInstance().getSubject();
      }

      private String issuer_ = "";
      @Override
      public boolean hasIssuer() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      @Override
      public String getIssuer() {
        return issuer_;
      }
      @Override
      public ByteString
          getIssuerBytes() {
        return ByteString.copyFromUtf8(issuer_);
      }
      private void setIssuer(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        issuer_ = value;
      }
      
      private void setIssuerBytes(
          ByteString value) {
        issuer_ = value.toStringUtf8();
        bitField0_ |= 0x00000002;
      }
      private void clearIssuer() {
        bitField0_ = (bitField0_ & ~0x00000002);
        issuer_ = getDefaultInstance().getIssuer();
      }

      private String endDate_ = "";
      @Override
      public boolean hasEndDate() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      @Override
      public String getEndDate() {
        return endDate_;
      }
      @Override
      public ByteString
          getEndDateBytes() {
        return ByteString.copyFromUtf8(endDate_);
      }
      private void setEndDate(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        endDate_ = value;
      }
      
      private void setEndDateBytes(
          ByteString value) {
        endDate_ = value.toStringUtf8();
        bitField0_ |= 0x00000004;
      }
      private void clearEndDate() {
        bitField0_ = (bitField0_ & ~0x00000004);
        endDate_ = getDefaultInstance().getEndDate();
      }

      private ByteString serial_;
      @Override
      public boolean hasSerial() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      @Override
      public ByteString getSerial() {
        return serial_;
      }
      private void setSerial(ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000008;
        serial_ = value;
      }
      private void clearSerial() {
        bitField0_ = (bitField0_ & ~0x00000008);
        serial_ = getDefaultInstance().getSerial();
      }

      private ByteString publicKey_;
      @Override
      public boolean hasPublicKey() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      @Override
      public ByteString getPublicKey() {
        return publicKey_;
      }
      private void setPublicKey(ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000010;
        publicKey_ = value;
      }
      private void clearPublicKey() {
        bitField0_ = (bitField0_ & ~0x00000010);
        publicKey_ = getDefaultInstance().getPublicKey();
      }

      private String signatureAlgorithm_;
      @Override
      public boolean hasSignatureAlgorithm() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      @Override
      public String getSignatureAlgorithm() {
        return signatureAlgorithm_;
      }
      @Override
      public ByteString
          getSignatureAlgorithmBytes() {
        return ByteString.copyFromUtf8(signatureAlgorithm_);
      }
      private void setSignatureAlgorithm(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000020;
        signatureAlgorithm_ = value;
      }
      
      private void setSignatureAlgorithmBytes(
          ByteString value) {
        signatureAlgorithm_ = value.toStringUtf8();
        bitField0_ |= 0x00000020;
      }
      private void clearSignatureAlgorithm() {
        bitField0_ = (bitField0_ & ~0x00000020);
        signatureAlgorithm_ = getDefaultInstance().getSignatureAlgorithm();
      }

      private String tbsSignatureAlgorithm_;
      @Override
      public boolean hasTbsSignatureAlgorithm() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      @Override
      public String getTbsSignatureAlgorithm() {
        return tbsSignatureAlgorithm_;
      }
      @Override
      public ByteString
          getTbsSignatureAlgorithmBytes() {
        return ByteString.copyFromUtf8(tbsSignatureAlgorithm_);
      }
      private void setTbsSignatureAlgorithm(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000040;
        tbsSignatureAlgorithm_ = value;
      }
      
      private void setTbsSignatureAlgorithmBytes(
          ByteString value) {
        tbsSignatureAlgorithm_ = value.toStringUtf8();
        bitField0_ |= 0x00000040;
      }
      private void clearTbsSignatureAlgorithm() {
        bitField0_ = (bitField0_ & ~0x00000040);
        tbsSignatureAlgorithm_ = getDefaultInstance().getTbsSignatureAlgorithm();
      }

      private ByteString fingerprintSha1_;
      @Override
      public boolean hasFingerprintSha1() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      @Override
      public ByteString getFingerprintSha1() {
        return fingerprintSha1_;
      }
      private void setFingerprintSha1(ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000080;
        fingerprintSha1_ = value;
      }
      private void clearFingerprintSha1() {
        bitField0_ = (bitField0_ & ~0x00000080);
        fingerprintSha1_ = getDefaultInstance().getFingerprintSha1();
      }

      private ByteString fingerprintSha256_;
      @Override
      public boolean hasFingerprintSha256() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      @Override
      public ByteString getFingerprintSha256() {
        return fingerprintSha256_;
      }
      private void setFingerprintSha256(ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000100;
        fingerprintSha256_ = value;
      }
      private void clearFingerprintSha256() {
        bitField0_ = (bitField0_ & ~0x00000100);
        fingerprintSha256_ = getDefaultInstance().getFingerprintSha256();
      }

      private int certificateSource_;
      @Override
      public boolean hasCertificateSource() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      @Override
      public CertificateSource getCertificateSource() {
        CertificateSource result = CertificateSource.forNumber(certificateSource_);
        return result == null ? CertificateSource.DETACHED : result;
      }
      private void setCertificateSource(CertificateSource value) {
        certificateSource_ = value.getNumber();
        bitField0_ |= 0x00000200;
      }
      private void clearCertificateSource() {
        bitField0_ = (bitField0_ & ~0x00000200);
        certificateSource_ = 1;
      }

      // Static accessors through which the builder changes its instance.
      static void accessClearFingerprintSha256(CertificateInfo info) {
        info.clearFingerprintSha256();
      }

      static void accessClearIssuer(CertificateInfo info) {
        info.clearIssuer();
      }

      static void accessClearPublicKey(CertificateInfo info) {
        info.clearPublicKey();
      }

      static void accessClearSerial(CertificateInfo info) {
        info.clearSerial();
      }

      static void accessClearSignatureAlgorithm(CertificateInfo info) {
        info.clearSignatureAlgorithm();
      }

      static void accessClearSubject(CertificateInfo info) {
        info.clearSubject();
      }

      static void accessClearTbsSignatureAlgorithm(CertificateInfo info) {
        info.clearTbsSignatureAlgorithm();
      }

      static void accessSetCertificateSource(CertificateInfo info, CertificateSource source) {
        info.setCertificateSource(source);
      }

      static void accessSetEndDate(CertificateInfo info, String s) {
        info.setEndDate(s);
      }

      static void accessSetEndDateBytes(CertificateInfo info, ByteString string) {
        info.setEndDateBytes(string);
      }

      static void accessSetFingerprintSha1(CertificateInfo info, ByteString string) {
        info.setFingerprintSha1(string);
      }

      static void accessSetFingerprintSha256(CertificateInfo info, ByteString string) {
        info.setFingerprintSha256(string);
      }

      static void accessSetIssuer(CertificateInfo info, String s) {
        info.setIssuer(s);
      }

      static void accessSetIssuerBytes(CertificateInfo info, ByteString string) {
        info.setIssuerBytes(string);
      }

      static void accessSetPublicKey(CertificateInfo info, ByteString string) {
        info.setPublicKey(string);
      }

      static void accessSetSerial(CertificateInfo info, ByteString string) {
        info.setSerial(string);
      }

      static void accessSetSignatureAlgorithm(CertificateInfo info, String s) {
        info.setSignatureAlgorithm(s);
      }

      static void accessSetSignatureAlgorithmBytes(CertificateInfo info, ByteString string) {
        info.setSignatureAlgorithmBytes(string);
      }

      static void accessSetSubject(CertificateInfo info, String s) {
        info.setSubject(s);
      }

      static void accessSetSubjectBytes(CertificateInfo info, ByteString string) {
        info.setSubjectBytes(string);
      }

      static void accessSetTbsSignatureAlgorithm(CertificateInfo info, String s) {
        info.setTbsSignatureAlgorithm(s);
      }

      static void accessSetTbsSignatureAlgorithmBytes(CertificateInfo info, ByteString string) {
        info.setTbsSignatureAlgorithmBytes(string);
      }

      static CertificateInfo internalDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      @Override
      protected final Object dynamicMethod(
          GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new CertificateInfo();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              Object[] objects = new Object[] {
                "bitField0_",
                "subject_",
                "issuer_",
                "endDate_",
                "serial_",
                "publicKey_",
                "signatureAlgorithm_",
                "tbsSignatureAlgorithm_",
                "fingerprintSha1_",
                "fingerprintSha256_",
                "certificateSource_",
                CertificateSource.internalGetVerifier(),
              };
              // Encoded field layout of the message
              String info =
                  "\u0001\n\0\u0001\u0001\n\n\0\0\0\u0001\u1008\0\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u100a\u0003\u0005\u100a\u0004\u0006\u1008\u0005\u0007\u1008\u0006\b\u100a\u0007\t\u100a\b\n\u100c\t";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<CertificateInfo> parser = PARSER;
            if (parser == null) {
              synchronized (CertificateInfo.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<CertificateInfo>(
                          DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
          }
          case GET_MEMOIZED_IS_INITIALIZED: {
            return (byte) 1;
          }
          case SET_MEMOIZED_IS_INITIALIZED: {
            return null;
          }
          default:
            throw new UnsupportedOperationException();
        }
      }

      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            CertificateInfo, Builder>
          implements
          CertificateInfoOrBuilder {
        private Builder() {
          super(CertificateInfo.internalDefaultInstance());
        }
        @Override
        public boolean hasSubject() {
          return instance.hasSubject();
        }
        @Override
        public String getSubject() {
          return instance.getSubject();
        }
        @Override
        public ByteString
            getSubjectBytes() {
          return instance.getSubjectBytes();
        }
        public Builder setSubject(
            String value) {
          copyOnWrite();
          CertificateInfo.accessSetSubject(instance, value);
          return this;
        }
        public Builder setSubjectBytes(
            ByteString value) {
          copyOnWrite();
          CertificateInfo.accessSetSubjectBytes(instance, value);
          return this;
        }
        public Builder clearSubject() {
          copyOnWrite();
          CertificateInfo.accessClearSubject(instance);
          return this;
        }

        @Override
        public boolean hasIssuer() {
          return instance.hasIssuer();
        }
        @Override
        public String getIssuer() {
          return instance.getIssuer();
        }
        @Override
        public ByteString
            getIssuerBytes() {
          return instance.getIssuerBytes();
        }
        public Builder setIssuer(
            String value) {
          copyOnWrite();
          CertificateInfo.accessSetIssuer(instance, value);
          return this;
        }
        public Builder setIssuerBytes(
            ByteString value) {
          copyOnWrite();
          CertificateInfo.accessSetIssuerBytes(instance, value);
          return this;
        }
        public Builder clearIssuer() {
          copyOnWrite();
          CertificateInfo.accessClearIssuer(instance);
          return this;
        }

        @Override
        public boolean hasEndDate() {
          return instance.hasEndDate();
        }
        @Override
        public String getEndDate() {
          return instance.getEndDate();
        }
        @Override
        public ByteString
            getEndDateBytes() {
          return instance.getEndDateBytes();
        }
        public Builder setEndDate(
            String value) {
          copyOnWrite();
          CertificateInfo.accessSetEndDate(instance, value);
          return this;
        }
        public Builder setEndDateBytes(
            ByteString value) {
          copyOnWrite();
          CertificateInfo.accessSetEndDateBytes(instance, value);
          return this;
        }
        public Builder clearEndDate() {
          copyOnWrite();
          CertificateInfo.accessClearEndDate(instance);
          return this;
        }

        @Override
        public boolean hasSerial() {
          return instance.hasSerial();
        }
        @Override
        public ByteString getSerial() {
          return instance.getSerial();
        }
        public Builder setSerial(ByteString value) {
          copyOnWrite();
          CertificateInfo.accessSetSerial(instance, value);
          return this;
        }
        public Builder clearSerial() {
          copyOnWrite();
          CertificateInfo.accessClearSerial(instance);
          return this;
        }

        @Override
        public boolean hasPublicKey() {
          return instance.hasPublicKey();
        }
        @Override
        public ByteString getPublicKey() {
          return instance.getPublicKey();
        }
        public Builder setPublicKey(ByteString value) {
          copyOnWrite();
          CertificateInfo.accessSetPublicKey(instance, value);
          return this;
        }
        public Builder clearPublicKey() {
          copyOnWrite();
          CertificateInfo.accessClearPublicKey(instance);
          return this;
        }

        @Override
        public boolean hasSignatureAlgorithm() {
          return instance.hasSignatureAlgorithm();
        }
        @Override
        public String getSignatureAlgorithm() {
          return instance.getSignatureAlgorithm();
        }
        @Override
        public ByteString
            getSignatureAlgorithmBytes() {
          return instance.getSignatureAlgorithmBytes();
        }
        public Builder setSignatureAlgorithm(
            String value) {
          copyOnWrite();
          CertificateInfo.accessSetSignatureAlgorithm(instance, value);
          return this;
        }
        public Builder setSignatureAlgorithmBytes(
            ByteString value) {
          copyOnWrite();
          CertificateInfo.accessSetSignatureAlgorithmBytes(instance, value);
          return this;
        }
        public Builder clearSignatureAlgorithm() {
          copyOnWrite();
          CertificateInfo.accessClearSignatureAlgorithm(instance);
          return this;
        }

        @Override
        public boolean hasTbsSignatureAlgorithm() {
          return instance.hasTbsSignatureAlgorithm();
        }
        @Override
        public String getTbsSignatureAlgorithm() {
          return instance.getTbsSignatureAlgorithm();
        }
        @Override
        public ByteString
            getTbsSignatureAlgorithmBytes() {
          return instance.getTbsSignatureAlgorithmBytes();
        }
        public Builder setTbsSignatureAlgorithm(
            String value) {
          copyOnWrite();
          CertificateInfo.accessSetTbsSignatureAlgorithm(instance, value);
          return this;
        }
        public Builder setTbsSignatureAlgorithmBytes(
            ByteString value) {
          copyOnWrite();
          CertificateInfo.accessSetTbsSignatureAlgorithmBytes(instance, value);
          return this;
        }
        public Builder clearTbsSignatureAlgorithm() {
          copyOnWrite();
          CertificateInfo.accessClearTbsSignatureAlgorithm(instance);
          return this;
        }

        @Override
        public boolean hasFingerprintSha1() {
          return instance.hasFingerprintSha1();
        }
        @Override
        public ByteString getFingerprintSha1() {
          return instance.getFingerprintSha1();
        }
        public Builder setFingerprintSha1(ByteString value) {
          copyOnWrite();
          CertificateInfo.accessSetFingerprintSha1(instance, value);
          return this;
        }
        public Builder clearFingerprintSha1() {
          copyOnWrite();
          CertificateInfo.accessClearFingerprintSha1(instance);
          return this;
        }

        @Override
        public boolean hasFingerprintSha256() {
          return instance.hasFingerprintSha256();
        }
        @Override
        public ByteString getFingerprintSha256() {
          return instance.getFingerprintSha256();
        }
        public Builder setFingerprintSha256(ByteString value) {
          copyOnWrite();
          CertificateInfo.accessSetFingerprintSha256(instance, value);
          return this;
        }
        public Builder clearFingerprintSha256() {
          copyOnWrite();
          CertificateInfo.accessClearFingerprintSha256(instance);
          return this;
        }

        @Override
        public boolean hasCertificateSource() {
          return instance.hasCertificateSource();
        }
        @Override
        public CertificateSource getCertificateSource() {
          return instance.getCertificateSource();
        }
        public Builder setCertificateSource(CertificateSource value) {
          copyOnWrite();
          CertificateInfo.accessSetCertificateSource(instance, value);
          return this;
        }
        public Builder clearCertificateSource() {
          copyOnWrite();
          CertificateInfo.accessClearCertificateSource(instance);
          return this;
        }
      }

      private static final CertificateInfo DEFAULT_INSTANCE = new CertificateInfo();

      public static CertificateInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<CertificateInfo> PARSER;

      public static Parser<CertificateInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }
    public interface MLFeaturesOrBuilder extends
        MessageLiteOrBuilder {

      @Override
      MessageLite getDefaultInstanceForType();

      boolean hasFeatureVector();
      com.google.protobuf.ByteString getFeatureVector();

      boolean hasFeatureVersion();
      int getFeatureVersion();

      @Override
      boolean isInitialized();
    }
  }
  }
}
